/*
 * Defines the database schema as seven DAO tables at schema version 1 and is the entry point for
 * opening it. createAllTables and dropAllTables run each DAO's own DDL in the same fixed order.
 * OpenHelper calls createAllTables when the database file is new, and DevOpenHelper drops and
 * recreates everything on upgrade. The constructor registers each DAO class so its config lands in
 * daoConfigMap, which every DaoSession from newSession then clones. A caller first gets a Database
 * from a helper, wraps it in a DaoMaster, then asks it for sessions.
 */
package com.peltebex.peltebex_polarbear.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
  /**
   * Passed to the open helper as the database version; raising it makes the platform call
   * onUpgrade on existing databases, which in DevOpenHelper wipes all tables.
   */
  public static final int SCHEMA_VERSION = 1;

  /** Creates underlying database table using Greendao functionality. */
  public static void createAllTables(Database db, boolean ifNotExists) {
    ArticleRecordBeanDao.createTable(db, ifNotExists);
    HotPosterBeanDao.createTable(db, ifNotExists);
    MusicDao.createTable(db, ifNotExists);
    PicRecordBeanDao.createTable(db, ifNotExists);
    ProposalRecordBeanDao.createTable(db, ifNotExists);
    VideoRecordBeanDao.createTable(db, ifNotExists);
    VideoSeeHistoryBeanDao.createTable(db, ifNotExists);
  }

  /** Drops underlying database table using Greendao functionality. */
  public static void dropAllTables(Database db, boolean ifExists) {
    ArticleRecordBeanDao.dropTable(db, ifExists);
    HotPosterBeanDao.dropTable(db, ifExists);
    MusicDao.dropTable(db, ifExists);
    PicRecordBeanDao.dropTable(db, ifExists);
    ProposalRecordBeanDao.dropTable(db, ifExists);
    VideoRecordBeanDao.dropTable(db, ifExists);
    VideoSeeHistoryBeanDao.dropTable(db, ifExists);
  }

  public static abstract class OpenHelper extends DatabaseOpenHelper {
    public OpenHelper(Context context, String name) {
      super(context, name, SCHEMA_VERSION);
    }

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
      Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
      // ifNotExists is false here because onCreate runs only for a database file with no schema
      // yet; a leftover table would make CREATE TABLE throw.
      createAllTables(db, false);
    }
  }

  /** WARNING: Drops all table on Upgrade! Use only during development. */
  public static class DevOpenHelper extends OpenHelper {
    public DevOpenHelper(Context context, String name) {
      super(context, name);
    }

    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
      Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
      // Every stored row is lost on upgrade; IF EXISTS keeps a drop from failing for a table that
      // was never created, and onCreate then rebuilds the full set.
      dropAllTables(db, true);
      onCreate(db);
    }
  }

  public DaoMaster(SQLiteDatabase db) {
    this(new StandardDatabase(db));
  }

  public DaoMaster(Database db) {
    super(db, SCHEMA_VERSION);
    // Each registration adds a DaoConfig to daoConfigMap; DaoSession looks every DAO up by class,
    // so a DAO missing here makes its lookup return null and the session constructor fail.
    registerDaoClass(ArticleRecordBeanDao.class);
    registerDaoClass(HotPosterBeanDao.class);
    registerDaoClass(MusicDao.class);
    registerDaoClass(PicRecordBeanDao.class);
    registerDaoClass(ProposalRecordBeanDao.class);
    registerDaoClass(VideoRecordBeanDao.class);
    registerDaoClass(VideoSeeHistoryBeanDao.class);
  }

  public DaoSession newSession() {
    // Defaults to a session-wide identity scope, so loading the same key twice in one session
    // yields the same object.
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }

  public DaoSession newSession(IdentityScopeType type) {
    return new DaoSession(db, type, daoConfigMap);
  }

  /**
   * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)}} - Use to create
   * a fresh DB in dev environment
   */
  public static DaoSession newDevSession(Context context, String name) {
    // getWritableDb opens or creates the file, which triggers onCreate or DevOpenHelper.onUpgrade
    // before the DaoMaster is built on it.
    Database db = new DevOpenHelper(context, name).getWritableDb();
    DaoMaster daoMaster = new DaoMaster(db);
    return daoMaster.newSession();
  }

}
