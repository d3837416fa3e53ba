package com.selvefen.memozy.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
    // The folder of the helper's own database, set from the context in the constructor.
    private static String DB_PATH = "/data/data/com.selvefen.memozy/databases/";
    private static String DB_NAME = "data.db";
    private SQLiteDatabase m_db;
    private final Context m_context;

    /**
     * Raising this makes every installed file whose stored version is lower get replaced by the
     * asset copy on the next createDataBase call.
     */
    private static final int DB_USER_VERSION = 2;

    private static DataBaseHelper m_Instance = null;

    /**
     * 전달받은 Context로 멤버 변수를 초기화하는 Constructor
     */
    public DataBaseHelper(Context context) {

        super(context, DB_NAME, null, DB_USER_VERSION);
        m_context = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
    }

    /**
     * Application Context로 공유 인스턴스를 만들어 반환하는 함수
     */
    public static DataBaseHelper getInstance(Context ctx)
    {
        if (m_Instance == null)
        {
            // The application context keeps the shared instance from holding on to an Activity.
            m_Instance = new DataBaseHelper(ctx.getApplicationContext());
        }
        return m_Instance;
    }

    /**
     * Left empty because the schema comes from the asset file copied in createDataBase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Only logs. Version changes are handled by checkDataBase replacing the whole file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(null, String.format("OldVersion : %d, NewVersion : %d", oldVersion, newVersion));
    }

    @Override
    public void onDowngrade (SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.d(null, String.format("OldVersion : %d, NewVersion : %d", oldVersion, newVersion));
    }

    /**
     * 해당 Application에서 처음 DB를 사용하는 경우, 또는 버전이 낮은 경우 호출되는 함수
     * @throws IOException
     */
    public void createDataBase() throws IOException{

        // This is false when the file is missing, lacks the TaskCategory table, or has a version
        // below DB_USER_VERSION, and any of these makes the asset copy overwrite the file.
        boolean dbExist = checkDataBase();

        if(!dbExist)
        {
            // DB가 존재하지 않거나 버전 다름
            this.getReadableDatabase();

            // The readable open above lets the helper create the databases directory and a
            // database file before the asset bytes are written over it.
            try {
                copyDataBase();
            } catch (IOException e) {
                // The IOException is rethrown as an unchecked Error, so a failed copy never
                // reaches callers through this method's throws IOException clause.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * 현재 존재하는 DB 체크
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists with a current version, false otherwise
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;
        boolean ret = false;

        try {
            String fullFilePath = DB_PATH + DB_NAME;
            // A missing file throws SQLiteException here, which is caught below and leaves ret
            // false.
            checkDB = SQLiteDatabase.openDatabase(fullFilePath, null, SQLiteDatabase.OPEN_READONLY);
            if(checkDB != null)
            {
                if (isExistDB(checkDB) == true)
                {
                    // This reads the user_version stored in the file itself. For example, a file
                    // stamped 1 is below 2 and gets replaced.
                    int installed_version = checkDB.getVersion();
                    Log.d("DB", String.format("기존에 존재하는 DB 버전 : %d", installed_version));

                    // 버전을 체크해 현재 Application에 명시된 버전보다 낮다면 DB 초기화
                    if( installed_version < DB_USER_VERSION) {
                        Log.d("DB", "설치된 DB 버전이 낮아서 새 DB를 덮어 씌웁니다.");
                        checkDB.close();
                    }
                    else {
                        checkDB.close();
                        ret = true;
                    }
                }
                else {
                    checkDB.close();
                    ret = false;
                }
            }
            else {
                Log.d("DB", "기존 DB 파일이 없음.");
                ret = checkDB != null;
            }

        }catch(SQLiteException e){
            //database does't exist yet.
        }
        return ret;
    }

    private boolean isExistDB(SQLiteDatabase db)
    {
        // The TaskCategory table marks a file that holds the app schema, as opposed to an empty
        // file created by the helper.
        Cursor mCursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = 'TaskCategory'", null);
        Boolean rowExists;

        if (mCursor.moveToFirst())
        {
            // TaskCategory 테이블이 있는지 확인
            int count = mCursor.getInt(0);
            if(count > 0)
            {
                rowExists = true;
            }
            else
                rowExists = false;
        } else
        {
            rowExists = false;
        }
        mCursor.close();

        return rowExists;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copyDataBase() throws IOException{

        //Open your local db as the input stream
        InputStream myInput = m_context.getAssets().open("database/" + DB_NAME);

        // Path to the just created empty db
        File filePath = new File(DB_PATH);
        if (!filePath.exists())
        {
            // mkdir creates only the last directory, so the parent path must already exist.
            filePath.mkdir();
        }

        String outFileName = DB_PATH + DB_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, and the file is copied in chunks of up to 1024 bytes.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

        Log.d("DB", "새로운 DB파일을 덮어 씌움.");

    }

    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // m_db is separate from the helper's own connection, which is why close() closes both.
        m_db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {

        if(m_db != null)
            m_db.close();

        super.close();

    }
}
