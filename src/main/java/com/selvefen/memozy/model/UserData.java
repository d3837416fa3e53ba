/*
 * Holds the account fields as plain strings. The user id is fixed by the constructor, and every
 * other field starts null until its own setter is called. The keys that AccountTest checks in the
 * posted body (user_id, first_name, last_name, birthday, facebook_id) have the same names as these
 * fields.
 */
package com.selvefen.memozy.model;

/**
 * The account fields that are sent to the register-user service. The user id is the email.
 */
public class UserData {
	/**
	 * Set only in the constructor, with no setter, so it keeps the value given there;
	 * NewAccountActivity passes the typed email.
	 */
	private String user_id;
	private String password;
	private String birthday;
	private String first_name;
	private String middle_name;
	private String last_name;
	private String facebook_id;
	private String google_id;
	
	public UserData(String user_id) {
		this.user_id = user_id;
	}
	
	public String getUser_id() {
		return user_id;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	public String getFirst_name() {
		return first_name;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	
	public String getMiddle_name() {
		return middle_name;
	}
	public void setMiddle_name(String middle_name) {
		this.middle_name = middle_name;
	}
	
	public String getLast_name() {
		return last_name;
	}
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	
	public String getFacebook_id() {
		return facebook_id;
	}
	public void setFacebook_id(String facebook_id) {
		this.facebook_id = facebook_id;
	}
	
	public String getGoogle_id() {
		return google_id;
	}
	public void setGoogle_id(String google_id) {
		this.google_id = google_id;
	}
}
