/*
 * Provides one process-wide xUtils database handle, built lazily with the name and version read
 * through SystemUtil. The instance registers itself as the open, table-create and upgrade
 * listener, so those callbacks arrive on this object.
 */
package cn.zalrabex.baseframe.data;

import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.baseframe.utils.SystemUtil;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBManager
        implements DbManager.TableCreateListener, DbManager.DbOpenListener, DbManager.DbUpgradeListener {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile DBManager mManager;

    public static final String TAG = DBManager.class.getName();

    private DbManager.DaoConfig mConfig;

    private DbManager mDB;

    public static DBManager getInstance() {
        if (mManager == null) {
            synchronized (DBManager.class) {
                if (mManager == null) {
                    mManager = new DBManager();
                }
            }
        }
        return mManager;
    }

    private DBManager(){
        init();
    }

    private void init(){
        mConfig = new DbManager.DaoConfig()
                .setDbName(SystemUtil.getMetaValue("sino_db_name"))
                .setDbVersion(SystemUtil.getMetaIntValue("sino_db_version"))
                .setAllowTransaction(true)
                .setTableCreateListener(this)
                .setDbOpenListener(this)
                .setDbUpgradeListener(this);
        try {
            // If opening fails the error is only logged and mDB stays null, so getDB can return
            // null.
            mDB = x.getDb(mConfig);
        } catch (DbException e) {
            LogUtil.e(TAG, e);
        }
    }

    public DbManager getDB(){
        return mDB;
    }

    @Override
    public void onDbOpened(DbManager db) {
        // Write-ahead logging is turned on at each open so reads can run alongside a write.
        db.getDatabase().enableWriteAheadLogging();
        LogUtil.i(TAG, "--->>> onDbOpened = ");
    }

    @Override
    public void onTableCreated(DbManager db, TableEntity<?> table) {
        LogUtil.i(TAG, "--->>> onTableCreated = ");
    }

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        // Only logs; tables are left as they are on a version change.
        LogUtil.i(TAG, "--->>> onUpgrade = ");
    }

}
