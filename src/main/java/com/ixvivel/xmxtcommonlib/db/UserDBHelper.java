/*
 * Creates and migrates the user SQLite file XMXT_user.db, and picks which module tables to build
 * from Constants.mVerEnum. A static block fills the shared CREATE TABLE strings once, when the
 * class loads and before any instance exists. onCreate and the per-module create helpers then run
 * those strings, and onUpgrade reuses them to add tables or columns that older files lack.
 * getInstance hands out one lazily built helper, and open caches the writable handle it returns.
 * Upgrade steps generally ask DbCheckUtil whether a table or column exists first, so they skip
 * work already done.
 */
package com.ixvivel.xmxtcommonlib.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvivel.commonlib.db.CreateDBToSDCardSQLiteOpenHelper;
import com.ixvivel.commonlib.util.DbCheckUtil;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.utils.VerEnum;

/**
 * Extends CreateDBToSDCardSQLiteOpenHelper and gives it a directory from FileUtil.getDBpath(). The
 * table set depends on the variant in Constants.mVerEnum, so two installs at the same schema
 * version can hold different tables.
 */
public class UserDBHelper extends CreateDBToSDCardSQLiteOpenHelper {
    /**
     * Shared helper that getInstance sets on its first call. It is null until then, and nothing in
     * this class clears it.
     */
    private static UserDBHelper mInstance = null;
    /**
     * Handle cached by open, which replaces it when it is null or closed. It is separate from the
     * db parameter of onCreate, onUpgrade and the create helpers, which shadows it.
     */
    private SQLiteDatabase db = null;

    /**
     * Run only by createAqjcTable. No upgrade step creates this table; the version 27 step only
     * adds user_id where the table already exists.
     */
    private static String aqjc_dic_owner_man_db; //巡检结果添加负责人

    // 项目表
    private static String project_db;
    // 公司部门关系表
    private static String depProject_db;


    // 流水段
    private static String flowSection_db;

    // 待办记录
    private static String pushMan_Department_db;

    /**
     * DDL for pushMan_man. createXmxtTable runs it on a fresh XMXT file. The version 11 upgrade
     * step also runs it, for any variant, when the table is missing.
     */
    private static String pushMan_man_db;
    // 推送消息列表
    private static String pushMessage_db;
    //反馈记录表
    private static String feedBackRecord_db;
    //反馈记录照片记录表
    private static String feedBackPhoto_db;
    /**
     * 专项评估明细表
     */
    private static String AssementItemRecordDetails;


    /**
     * These zljc DDL strings are fields because both createZljcTable and the version 21 upgrade
     * step run them. The upgrade runs each one only after an existence check.
     */
    private static String zljc_construction_stage;
    private static String zljc_construction_stage_photo;
    private static String zljc_zlbzh_zb_detail;
    private static String zljc_proCompleteInfo;
    private static String zljc_zlbzh_SubentryID;//质量保证资料检查ZLBZH添加的分部工程id

    // 安全评估
    private static String aqjc_list_score_check;

    /**
     * Both sgjl strings run in createXcshSgjlGdTable on a fresh XMXT file and in the version 23
     * upgrade step for the variants listed there. Each run comes after a check that the table is
     * absent.
     */
    private static String sgjl_xcsy_sign_name_photo;
    private static String sgjl_add_tolist_document;

    /**
     * Run by createWzysTable and by the version 7 upgrade step. The statement has no if not exists
     * clause, so it can run only once per file; the upgrade checks first.
     */
    private static String wzys_supplier;
    /**
     * The only wzys DDL that carries if not exists. The version 27 upgrade step runs it for every
     * variant without a prior check.
     */
    private static String wzys_goods_message_detail_tab;

    /**
     * sign_name_photo has no key on _id, so several rows may share one id. It is created by
     * createZlysTable and by the version 18 upgrade step.
     */
    private static String sign_name_photo_tab; //电子签名表的SQL语句
    /**
     * uTableID appears in all three T_User tables, but no key or foreign key ties them together.
     * createXcshSgjlGdTable and the version 18 upgrade step create all three.
     */
    private static String T_UserTableRecord;
    private static String T_UserTableDetail;
    /**
     * xDocPoint and yDocPoint are declared TEXT, so stored coordinates are read back as strings.
     */
    private static String T_UserMarkPoint;

    /**
     * File name given to the superclass together with the directory from FileUtil.getDBpath().
     */
    private static final String DATABASE_NAME = "XMXT_user.db";
    /**
     * Version given to the superclass. The newest upgrade block in onUpgrade tests oldVersion <
     * 28, which matches this value. A later schema change pairs a higher number here with a new
     * block keyed to it.
     */
    private static final int DATABASE_VERSION = 28;


    /**
     * Builds the helper on the first call and returns the same object on every later call. The
     * constructor is public, so an instance built directly is separate from this one and keeps its
     * own cached handle.
     */
    public static UserDBHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UserDBHelper();
        }
        return mInstance;
    }

    /**
     * The static block has already filled the DDL fields when this runs, because class
     * initialization completes before any constructor.
     */
    public UserDBHelper() {
        super(FileUtil.getDBpath(), DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Returns the cached handle while it is open; otherwise it asks getWritableDatabase for a
     * handle and caches that. For example, if a caller closes the handle, the next call sees
     * isOpen() as false and fetches a new one. android.database.SQLException is unchecked, so the
     * throws clause does not force callers to catch it.
     */
    public SQLiteDatabase open() throws SQLException {
        if (db == null || !db.isOpen()) {
            db = getWritableDatabase();
        }

        return db;
    }

    /**
     * Builds the three shared tables for every variant, then the module tables for the current
     * variant. A variant with no branch below, such as MobileSGJL or MobileTZGL, ends up with only
     * project, dep_project and flowSection on a fresh file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 项目表
        db.execSQL(project_db);
        // 部门项目表
        db.execSQL(depProject_db);

        // 流水段表
        db.execSQL(flowSection_db);

        // XMXT builds every module. createXmxtTable and createAqjcTable both run the pushMessage,
        // feedBackRecord and feedBackPhoto DDL. The second run does not fail because those
        // statements use if not exists.
        if (Constants.mVerEnum == VerEnum.MobileXMXT) {
            createXmxtTable(db);

            createWzysTable(db);

            createAqjcTable(db);

            createZlysTable(db);

            createZljcTable(db);

            createTzglTable(db);

            // The only public create helper, though nothing in this class calls it except this
            // branch.
            creatJLPZDB(db);

            // Reached from this branch and from the MobileJZQY branch. None of its statements use
            // if not exists, so it may run only once per file.
            createJZQY_DB(db);

            createXcshSgjlGdTable(db);

            // Also reached from the MobileAQJC branch and from the version 13 upgrade step.
            createAQYSTable(db);

        } else if (Constants.mVerEnum == VerEnum.MobileJZQY) {
            // JZQY gets only the sampling tables on top of the three shared ones.
            createJZQY_DB(db);

        } else if (Constants.mVerEnum == VerEnum.MobileZLJC) {
            // ZLJC builds only the quality-check tables. It gets none of the message, feedback or
            // to-do tables that XMXT receives.
            createZljcTable(db);

        } else if (Constants.mVerEnum == VerEnum.MobileZLYS) {
            // ZLYS builds only its acceptance tables, including user and sign_name_photo.
            createZlysTable(db);

        } else if (Constants.mVerEnum == VerEnum.MobileAQJC) {
            // AQJC builds both safety modules. createAqjcTable already brings the message,
            // feedback and owner-man tables, so this variant has them without createXmxtTable.
            createAqjcTable(db);

            createAQYSTable(db);
        }
    }

    /**
     * Fills every DDL field and must finish before any of them is run; the static block at the end
     * of the class ensures that. Most strings are plain create table statements, so running one
     * twice on the same file throws. pushMessage, feedBackRecord, feedBackPhoto,
     * aqjc_dic_owner_man and wzys_goods_message_detail use if not exists and tolerate repeats.
     * project has no primary key. Defaults such as my_version -1, project_state -1 and
     * current_checked 1 fill rows inserted without those columns.
     */
    private static void initSqlStr() {
        // 项目表
        project_db = "create table project (" + "  _id TEXT ," + "  parent_id TEXT ," + "  company_id TEXT,"
                + "  ItemType TEXT," + "  DepPrj TEXT," + "  ConstructMed TEXT," + "  user_id TEXT,"
                + "  area_id Integer default 0," + "  area_name TEXT," + "  project_name TEXT,"
                + "  project_type INTEGER DEFAULT 0," + "  structure_type TEXT," + "  DetectUnit TEXT,"
                + "  uploaded INTEGER DEFAULT 0," + "  my_order INTEGER DEFAULT 0,"
                + "  my_version INTEGER DEFAULT -1," + "  from_net INTEGER DEFAULT 0,"
                + "  project_state INTEGER DEFAULT -1," + "  is_delete INTEGER DEFAULT 0," + "  DepProID TEXT,"
                + "  RuleID TEXT," + "  JmGroupID TEXT," + "  current_checked INTEGER DEFAULT 1" + "  )";

        // 待办记录1
        pushMan_Department_db = "create table pushMan_Department (" + "  _id TEXT ," + "  PID TEXT,"
                + "  DepName TEXT ," + "  ProjectID TEXT," + "  Type TEXT " + "  )";

        // 待办记录2
        pushMan_man_db = "create table pushMan_man (" + "  _id TEXT ," + "  DepID TEXT," + "  UserName TEXT" + "  )";

        // 消息列表
        pushMessage_db = "create table if not exists pushMessage (" + "  _id TEXT ," + "  checkID TEXT,"
                + "  UserID TEXT ," + "  ModuleType TEXT," + "  PushOrBack TEXT," + "  Type TEXT ," + "  url TEXT,"
                + "  PushManID TEXT," + "  PushManName TEXT ," + "  DepName TEXT," + "  dateTime TEXT,"
                + "  isNeedFeedback TEXT ," + "  state INTEGER DEFAULT 0 ," + "  isReaded INTEGER DEFAULT 0  "
                + " )";

        // 反馈记录
        feedBackRecord_db = "create table if not exists feedBackRecord (" + "  _id TEXT ," + "  checkID TEXT,"
                + "  message_id TEXT ," + "  UserID TEXT," + "  PushUserID TEXT," + "  Describe TEXT ,"
                + "  take_time TEXT," + "  moduleType TEXT," + "  type TEXT," + "  uploaded INTEGER DEFAULT 0" + " )";

        // 反馈记录照片
        feedBackPhoto_db = " create table if not exists feedBackPhoto ( _id TEXT not null PRIMARY KEY," + "  record_id TEXT," + "  path TEXT,"
                + "  name TEXT," + "  take_time TEXT," + "  upload INTEGER DEFAULT 0 )";

        // 供应商表
        wzys_supplier = "create table wzys_supplier(_id TEXT primary key, name TEXT, project_id TEXT)";

        // 部门项目表
        depProject_db = "create table dep_project (" + "  _id TEXT ," + "  parent_id TEXT ," + "  dep_name TEXT ,"
                + "  type TEXT ," + "  BuildDate TEXT " + "  )";

        //自定义表（巡检）
        T_UserTableRecord = "create table T_UserTableRecord (" + "  uTableID VARCHAR ," + "  TableID VARCHAR ,"
                + "  uTableName VARCHAR," + "  CreateTime TEXT," + "  ProjectID VARCHAR," + "  SingleID VARCHAR,"
                + "  UserID VARCHAR," + "  JsonStr TEXT," + "  IsDel INTEGER DEFAULT 0," + "  DrawingPath TEXT,"
                + "  IsUpload INTEGER DEFAULT 0 ," + "  ModuleType INTEGER DEFAULT 0 ," + "  flow_section_id TEXT,"
                + "  IsHavePhoto INTEGER DEFAULT 0  )";

        //自定义表中间表
        T_UserTableDetail = "create table T_UserTableDetail (" + "  uTableDetailID VARCHAR ," + "  uTableID VARCHAR ,"
                + "  TableDetailID VARCHAR," + "  uValue TEXT," + "  sort TEXT," + "  uPDetailID VARCHAR " + "  )";

        //自定义表标记
        T_UserMarkPoint = "create table T_UserMarkPoint (" + "  uMarkPointID TEXT ," + "  uTableID TEXT ,"
                + "  name TEXT ," + "  markSort TEXT," + "  xDocPoint TEXT ," + "  yDocPoint TEXT " + "  )";

        //通用的签名表
        sign_name_photo_tab = "create table sign_name_photo (" + "  _id TEXT not null ," + "  record_id TEXT ,"
                + "  mode_type INTEGER ," + "  user_id TEXT ," + "  user_name TEXT ," + "  create_time TEXT ,"
                + "  path TEXT ," + "  type INTEGER " + "  )";

        //流水段表
        flowSection_db = " create table flowSection ( _id TEXT not null PRIMARY KEY," + "  proID TEXT," + "  depProID TEXT," + "  flowSectionName TEXT)";

        //专项评估表的明细
        AssementItemRecordDetails = "create table aqjc_assement_item_record_details ( _id TEXT not null PRIMARY KEY,"
                + "  pid TEXT," + "  item_record_id,"
                + "  item_id," + "  item_check_id," + "  score TEXT,"
                + "  title TEXT, describe TEXT, duty_man TEXT, state TEXT, upload TEXT, involve TEXT, recheck_time, create_time TEXT )";

        //质量检查 用户选择的阶段
        zljc_construction_stage = "create table zljc_construction_stage (" + "  _id TEXT not null PRIMARY KEY,"
                + "  scoreCheckId TEXT ," + "  monomerId TEXT ," + "  projectType TEXT ," + "  monomerType TEXT ,"
                + "  monomerName TEXT ," + "  userId TEXT ," + "  stageId TEXT ," + "  stageValue TEXT ,"
                + "  stageName TEXT," + "   oldStageValues TEXT " + "  )";

        //质量检查 用户选择的阶段图片
        zljc_construction_stage_photo = "create table zljc_construction_stage_photo (" + "  _id TEXT not null PRIMARY KEY,"
                + "  pid TEXT ," + "  monomerId TEXT ," + "  userId TEXT ," + "  stageValue TEXT ," + "  path TEXT,"
                + "   upload TEXT  " + "  )";

        //质量保证资料检查指标明细
        zljc_zlbzh_zb_detail = "create table zljc_zlbzh_zb_detail (" + "  recordId TEXT ," + "  user_id TEXT,"
                + "  project_id TEXT," + "  involve TEXT ," + "  problemDescription TEXT," + "  score TEXT,"
                + "  recheckTime TEXT," + "  result TEXT," + "  reCheckResult TEXT," + "  checkDate TEXT,"
                + "  uploaded TEXT," + "  ID TEXT," + "  RoleID TEXT," + "  ITID TEXT ," + "  IndexNum TEXT,"
                + "  IndexTitle TEXT," + "  IndexStandard TEXT," + "  IndexMark TEXT," + "  LawID TEXT,"
                + "  BuildDate TEXT," + "  IsValid TEXT," + "  TypeString TEXT," + "  ActionString TEXT,"
                + "  StageString TEXT," + "  OrderNum TEXT," + "  IsMust TEXT," + "  MajorType TEXT,"
                + "  ScoreList TEXT  )";

        //保存工程名称等有用信息
        zljc_proCompleteInfo = " create table zljc_proCompleteInfo( _id TEXT not null PRIMARY KEY, projectID TEXT, exposition TEXT, state TEXT, upload TEXT)";

        //质量保证资料检查ZLBZH添加的分部工程id
        zljc_zlbzh_SubentryID = "create table zljc_zlbzh_SubentryID (  recordId TEXT ," + "  user_id TEXT,"
                + "  subentry_ID TEXT  )";

        //评分检查（提交拍照上传信息用）
        aqjc_list_score_check = "create table aqjc_list_score_check (" + "  _id TEXT not null PRIMARY KEY,"
                + "  project_id TEXT ," + "  score TEXT ," + "  check_date TEXT ," + "  user_id TEXT ,"
                + "  my_version INTEGER DEFAULT 0 ," + "  uploaded INTEGER DEFAULT 0 ,"
                + "  is_delete INTEGER DEFAULT 0 ," + "  score_check_state INTEGER DEFAULT 0  "
                + ")";

        //现场实验
        sgjl_xcsy_sign_name_photo = "create table sgjl_xcsy_sign_name_photo (" + "  id TEXT not null ,"
                + "  recordId TEXT ," + "  userId TEXT ," + "  userName TEXT ," + "  path TEXT ," + "  createDate TEXT ,"
                + "  TableID TEXT ," + "  TableName TEXT ," + "  TableDetailID TEXT ," + "  Caption TEXT ,"
                + "  DefaultValue TEXT  )";

        //接单时获取的附件名
        sgjl_add_tolist_document = "create table sgjl_add_tolist_document (" + "  ID TEXT not null ,"
                + "  UserID TEXT ," + "  ProjectID TEXT ," + "  DocName TEXT ," + "  DocType TEXT ,"
                + "  localPath TEXT  )";

        //巡检结果添加负责人
        aqjc_dic_owner_man_db = "create table if not exists aqjc_dic_owner_man (" + "  _id TEXT not null PRIMARY KEY,"
                + "  owner_man TEXT ," + "  my_order INTEGER DEFAULT 0 ," + "  my_version INTEGER DEFAULT 0 ,"
                + "  project_id TEXT ," + "  user_id TEXT  " + ")";

        //安全超市详情信息
        wzys_goods_message_detail_tab = "create table if not exists wzys_goods_message_detail (" +
                "  SuppliesId TEXT not null ," +
                "  pid TEXT ," +
                "  SuppliesName TEXT ," +
                "  SuppliesType TEXT ," +
                "  Num TEXT ," +
                "  NumUnit TEXT ," +
                "  ProduceFactory TEXT ," +
                "  FactoryNum TEXT ," +
                "  PassCode TEXT " +
                ")";
    }

    /**
     * Creates the to-do and message tables. pushMan_Department and pushMan_man are run with no
     * check and no if not exists, so this works only on a fresh file. The feedback tables are
     * checked first, and their DDL also carries if not exists.
     */
    private void createXmxtTable(SQLiteDatabase db) {
        // 待办记录1
        db.execSQL(pushMan_Department_db);
        // 待办记录2
        db.execSQL(pushMan_man_db);
        // 推送消息
        db.execSQL(pushMessage_db);


        //反馈记录
        if (!DbCheckUtil.tabbleIsExist(db, "feedBackRecord")) {
            db.execSQL(feedBackRecord_db);
        }

        //反馈照片
        if (!DbCheckUtil.tabbleIsExist(db, "feedBackPhoto")) {
            db.execSQL(feedBackPhoto_db);
        }
    }

    /**
     * Creates the three custom tables without checks, then the two sgjl tables only when absent,
     * using the same checks as the version 23 upgrade step.
     */
    private void createXcshSgjlGdTable(SQLiteDatabase db) {
        //自定义表
        db.execSQL(T_UserTableRecord);
        // Every id column in these tables is VARCHAR. SQLite gives that type TEXT affinity because
        // its name contains CHAR.
        db.execSQL(T_UserTableDetail);
        db.execSQL(T_UserMarkPoint);
        // The existence checks let this helper share sgjl tables with a file that already got them
        // another way, without a duplicate-create error.
        if (!DbCheckUtil.tabbleIsExist(db, "sgjl_xcsy_sign_name_photo")) {
            db.execSQL(sgjl_xcsy_sign_name_photo);
        }
        if (!DbCheckUtil.tabbleIsExist(db, "sgjl_add_tolist_document")) {
            db.execSQL(sgjl_add_tolist_document);
        }
    }

    /**
     * Builds the quality-check tables. Most DDL here lives in local strings, so onUpgrade cannot
     * reuse it; only the field-held zljc strings are also run by the version 21 step. Run order
     * does not follow declaration order. The drawing, item-content and score tables run as each
     * string is built, and the rest run in the batch at the end.
     */
    private void createZljcTable(SQLiteDatabase db) {

        // ----offline drawing
        String zljc_drawing_db = "create table zljc_drawing (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  drawing_name TEXT ," +
                "  user_id TEXT ," +
                "  project_id TEXT ," +
                "  drawing_path TEXT," +
                "  url TEXT ," +
                "  uploaded INTEGER DEFAULT 0 " +
                "  )";
        // The distinct name lets XMXT hold zljc_drawing, drawing and aqjc_drawing side by side.
        // All three have the same set of columns, in a different order.
        db.execSQL(zljc_drawing_db);
        // -----dictionarystructuretype
        String zljc_dictionarystructuretype = "CREATE TABLE zljc_DictionaryStructureType " +
                "(_id integer AUTO_INCREMENT PRIMARY KEY , structure_id Text , structure_type Text, " +
                "my_order integer, my_version integer)";

        // -----dictionaryownerman
        String zljc_DictionaryOwnerMan = "CREATE TABLE zljc_dictionaryownerman " +
                "(_id integer AUTO_INCREMENT PRIMARY KEY , ownerman_id Text , project_id Text, " +
                "ownerman Text, my_order integer, my_version integer)";

        // -----dictionarycheckpart
        String zljc_dictionarycheckpart = "CREATE TABLE zljc_dictionarycheckpart " +
                "(_id integer AUTO_INCREMENT PRIMARY KEY , checkpart_id Text , checkpart Text, " +
                "my_order integer, my_version integer)";

        // -----zljcnative ownerman
        String zljc_nativeownerman = "CREATE TABLE native_owner_man " +
                "(_id integer AUTO_INCREMENT PRIMARY KEY , ownerman_id Text , " +
                "ownerman Text, project_id Text)";

        // -----checkagain
        String zljc_checkagain = "create table zljc_checkagain" +
                " (_id integer AUTO_INCREMENT PRIMARY KEY , checkagain_id Text , " +
                "checkresult_id Text, checktimeplan Text, checktimeactual Text, " +
                "resultdescription Text, checkresult integer, drawingId Text, " +
                "drawingPath Text, pointXy Text, audioPath Text, userId Text," +
                " projectId Text, scoreCheckId Text, uploaded integer)";

        // ----checkpicture
        String zljc_checkpicture;
        // zlbzh_zb_ID is part of the fresh schema. Files below version 21 receive it through the
        // version 21 upgrade step, so after an upgrade every copy of this table has it.
        zljc_checkpicture = "create table zljc_checkpicture " +
                "(_id integer AUTO_INCREMENT PRIMARY KEY , picture_id Text , " +
                "check_id Text,zlbzh_zb_ID Text,picture_name Text," +
                "Picture_path Text,take_time Text,description Text," +
                "state integer,project_type integer," +
                "uploaded integer )";

        // ----checkresult
        String zljc_checkresult = "CREATE TABLE zljc_checkresult (_id integer AUTO_INCREMENT PRIMARY KEY ,  " +
                "check_detail_id TEXT , checkresult_id Text , " +
                "pid Text,resultdescription Text,checkresult integer," +
                "forced integer,maincontroled integer,checkaccordingto Text,checkaccordingdescription Text,stand_id Text," +
                "fbfxid Text,ownerman_id Text,ownerman Text,checktime Text, pushed INTEGER DEFAULT 0, " +
                "uploaded integer,standardname Text," +
                "standarditem Text,chapter_id Text,drawingId Text, drawingPath Text, " +
                "pointXy Text,  isNeedFeedBack  INTEGER DEFAULT 0 , reckeckrequire Text,audioPath Text )";

        // ---- zljc_specialcheckdetail
        // 字段名(pid、level、content等)与安全评估的专项检查明细表不同
        String zljc_specialcheckdetail = " " +
                "CREATE TABLE zljc_specialcheckdetail (" +
                "_id integer AUTO_INCREMENT PRIMARY KEY , " +
                "project_id Text, specialcheck_id Text, " +
                "specialcheckdetail_id Text, specialcheckdetailpid Text, " +
                "level integer, checktype integer, " +
                "content Text, scoreaccordingto Text, uploaded integer , " +
                "score integer, user_id Text, needpart integer, " +
                "checkpart Text, checkaccordingto Text, shouldscore integer)";

        // ----zljc_specialcheck
        String zljc_specialcheck = "CREATE TABLE zljc_specialcheck " +
                "(_id integer AUTO_INCREMENT PRIMARY KEY ," +
                " specialcheck_id Text , project_id Text," +
                " begincheckdate Text, endcheckdate Text," +
                " specialcheckname Text, uploaded integer," +
                " my_version integer, user_id Text)";

        // ----zljc_normalcheckdetail
        String zljc_normalcheckdetail = " CREATE TABLE zljc_normalcheckdetail (_id integer AUTO_INCREMENT PRIMARY KEY ," +
                " normalcheckdetail_id Text , normalcheck_id Text," +
                " checkpart Text, " +
                " fbfxName TEXT , user_id Text , " +
                " flow_section_id Text , flow_section_name Text " +
                "  )";

        // ----zljc_normalcheck
        String zljc_normalcheck = " CREATE TABLE zljc_normalcheck (_id integer AUTO_INCREMENT PRIMARY KEY ,"
                + " normalcheck_id Text , unitproject_id Text,"
                + " checkdate Text, uploaded integer, user_id Text)";


        // 质量检查项表
        String zljc_dic_item_content_db = "create table zljc_dic_item_content (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  content_pid TEXT ," +
                "  item_id TEXT ," +
                "  content_title TEXT ," +
                "  content_rule TEXT ," +
                "  my_order INTEGER DEFAULT -1 ," +
                "  should_score INTEGER DEFAULT -1 ," +
                "  min_score INTEGER DEFAULT -1 ," +
                "  max_score INTEGER DEFAULT -1 ," +
                "  item_type INTEGER DEFAULT -1 ," +
                "  twshm INTEGER DEFAULT 0," +
                "  gfyj INTEGER DEFAULT 0 " +
                "  )";
        // Matches aqjc_dic_item_content column for column. Order, score bounds and item_type
        // default to -1, and twshm and gfyj default to 0.
        db.execSQL(zljc_dic_item_content_db);

        // 评分检查表
        String zljc_score_check_db = "create table zljc_score_check (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  pid TEXT, type TEXT, title TEXT, create_time TEXT, " +
                "year TEXT, project_id TEXT ," +
                "  score TEXT ," +
                "  check_date TEXT ," +
                "  user_id TEXT ," +
                "  my_version INTEGER DEFAULT 0 ," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  is_delete INTEGER DEFAULT 0 ," +
                "  score_check_state INTEGER DEFAULT 0  " +
                "  )";
        // pid, type, title, create_time and year are part of the fresh schema. The version 21
        // upgrade step adds each of them separately to older files that lack it.
        db.execSQL(zljc_score_check_db);

        // 评分项表
        String zljc_score_item_db = "create table zljc_score_item (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  score_check_id TEXT ," +
                "  item_id TEXT ," +
                "  user_id TEXT ," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  score TEXT ," +
                "  WeightScore TEXT ," +
                "  ischeck INTEGER DEFAULT 0  " +
                "  )";
        // Has WeightScore, a column the aqjc_score_item counterpart does not have.
        db.execSQL(zljc_score_item_db);

        // 评分项内容表（大）
        String score_item_detail_big_db = "create table zljc_score_item_detail_big (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  score_item_id TEXT ," +
                "  item_content_id TEXT ," +
                "  con_score INTEGER DEFAULT 0 ," +
                "  check_part TEXT ," +
                "  chosen INTEGER DEFAULT 0 " +
                "  )";
        // con_score here is INTEGER with default 0, while aqjc_score_item_detail_big declares it
        // as non-null TEXT '0'. Code reading both tables therefore gets different value types.
        db.execSQL(score_item_detail_big_db);

        // 评分项内容表（小）
        String zljc_score_item_detail_small_db = "create table zljc_score_item_detail_small (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  score_item_detail_big_id TEXT ," +
                "  score_item_id TEXT ," +
                "  item_content_detail_id TEXT ," +
                "  con_score INTEGER DEFAULT 0 ," +
                "  check_part TEXT ," +
                "  parentItemId TEXT ," +
                "  userId TEXT ," +
                "  check_result_id TEXT ," +
                "  recheck_time TEXT ," +
                "  has_recheck INTEGER DEFAULT 0 ," +
                "  has_picture INTEGER DEFAULT 0  " +
                "  )";
        // Includes parentItemId and userId, which the aqjc small-detail table lacks.
        db.execSQL(zljc_score_item_detail_small_db);

        // Runs the remaining local DDL strings. Each is a plain create table statement, so none of
        // them can run twice on one file.
        db.execSQL(zljc_nativeownerman);
        db.execSQL(zljc_checkagain);
        db.execSQL(zljc_checkpicture);
        db.execSQL(zljc_checkresult);
        db.execSQL(zljc_dictionarycheckpart);
        db.execSQL(zljc_DictionaryOwnerMan);
        db.execSQL(zljc_dictionarystructuretype);
        db.execSQL(zljc_normalcheck);
        db.execSQL(zljc_normalcheckdetail);
        db.execSQL(zljc_specialcheck);
        db.execSQL(zljc_specialcheckdetail);

        // Field-held zljc DDL. The version 21 upgrade step runs it too, after checking that the
        // table is absent.
        db.execSQL(zljc_construction_stage);
        db.execSQL(zljc_construction_stage_photo);
        db.execSQL(zljc_zlbzh_zb_detail);
        db.execSQL(zljc_proCompleteInfo);
        db.execSQL(zljc_zlbzh_SubentryID);
    }

    /**
     * Builds the materials tables. Seven are local strings run without checks. wzys_supplier and
     * wzys_goods_message_detail come from fields because onUpgrade also creates them.
     */
    private void createWzysTable(SQLiteDatabase db) {
        // batch_name and state are part of the fresh schema. The version 17 upgrade step adds
        // batch_name to older copies.
        String goods_list = "create table wzys_goods_list(_id TEXT primary key, time TEXT, supplier TEXT, date TEXT, " +
                "key TEXT, project_id TEXT,batch_name TEXT,state Integer default 0)";
        db.execSQL(goods_list);

        // When an insert omits them, isRetest and isJz default to 1 and isQualified to 0. The
        // version 15 step adds factory_num to older copies, and the version 17 step adds good_id
        // and test_period.
        String goods_detail = "create table wzys_goods_detail(_id TEXT primary key, goods_list_id TEXT , " +
                "goods_name TEXT, produce_factory TEXT, specifications TEXT, number TEXT, numberUnit TEXT, " +
                "quality_file_number TEXT, quality_file_url TEXT, quality_file_path TEXT, isQualified INTEGER DEFAULT 0, " +
                "isRetest INTEGER DEFAULT 1, isJz INTEGER DEFAULT 1, " +
                "PlanNum TEXT, remark TEXT, qyMan TEXT, jzMan TEXT, " +
                "good_id TEXT, test_period TEXT, factory_num TEXT)";
        db.execSQL(goods_detail);

        // goods_detail_id has no foreign key, so deleting detail rows does not remove their
        // pictures.
        String goods_picture = "create table wzys_goods_picture(_id TEXT primary key, path TEXT, picture_type INTEGER, goods_detail_id TEXT)";
        db.execSQL(goods_picture);

        // isReade defaults to 0 for each inserted message unless the insert sets it.
        String goods_message = "create table wzys_goods_message(_id TEXT primary key, userId TEXT , date TEXT, name TEXT, supplier TEXT, isReade INTEGER DEFAULT 0 )";
        db.execSQL(goods_message);

        // jz_man, qy_man and send_staff share one shape: a text key, a name and a project_id.
        String jz_man = "create table wzys_jz_man(_id TEXT primary key, name TEXT, project_id TEXT)";
        db.execSQL(jz_man);

        String qy_man = "create table wzys_qy_man(_id TEXT primary key, name TEXT, project_id TEXT)";
        db.execSQL(qy_man);

        String send_staff = "create table wzys_send_staff(_id TEXT primary key, name TEXT, project_id TEXT)";
        db.execSQL(send_staff);

        // Runs wzys_supplier without a check, so this helper relies on being called on a fresh
        // file.
        db.execSQL(wzys_supplier);

        // Carries if not exists, so it succeeds even if the table were already present.
        db.execSQL(wzys_goods_message_detail_tab);
    }

    /**
     * Builds the safety-check tables, then the message, feedback and owner-man tables. Only that
     * last group uses if not exists, so the method as a whole needs a file that has none of the
     * other aqjc tables.
     */
    private void createAqjcTable(SQLiteDatabase db) {
        // ----检查结果表
        String check_result_db = "create table aqjc_check_result (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  check_detail_id TEXT ," +
                "  check_description TEXT ," +
                "  check_result INTEGER DEFAULT 0," +
                "  check_time TEXT," +
                "  owner_man_id TEXT," +
                "  owner_man_name TEXT," +
                "  uploaded INTEGER DEFAULT 0," +
                "  pushed INTEGER DEFAULT 0," +
                "  item_id TEXT," +
                "  check_according_to TEXT," +
                "  forced INTEGER DEFAULT 0," +
                "  standard_id TEXT," +
                "  standard_name TEXT," +
                "  standard_item TEXT," +
                "  recheck_require TEXT," +
                "  drawing_id TEXT," +
                "  drawing_path TEXT," +
                "  point_xy TEXT," +
                "  audio_path TEXT " +
                ", isNeedFeedBack  INTEGER DEFAULT 0 " +
                "  )";

        // pushed and isNeedFeedBack are part of the fresh schema. Files older than version 11 get
        // each of them from the upgrade, checked column by column.
        db.execSQL(check_result_db);

        // ----复查表
        String check_again_db = "create table aqjc_check_again (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  check_result_id TEXT ," +
                "  check_time_plan TEXT ," +
                "  check_time_actual TEXT," +
                "  result_description TEXT," +
                "  check_result INTEGER DEFAULT 0," +
                "  uploaded INTEGER DEFAULT 0," +
                "  drawing_id TEXT," +
                "  drawing_path TEXT," +
                "  point_xy TEXT," +
                "  audio_path TEXT " +
                "  )";
        db.execSQL(check_again_db);

        // ----照片表
        String check_picture_db = "create table aqjc_check_picture (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  check_id TEXT ," +
                "  picture_name TEXT ," +
                "  picture_path TEXT," +
                "  take_time TEXT," +
                "  description TEXT," +
                "  uploaded INTEGER DEFAULT 0," +
                "  project_type INTEGER DEFAULT 0," +
                "  state INTEGER DEFAULT 0 " +
                "  )";
        // project_type and state default to 0 when an insert omits them.
        db.execSQL(check_picture_db);

        // ----字典检查项明细表
        String dic_check_item_db = "create table aqjc_dic_check_item (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  item_name TEXT ," +
                "  my_order INTEGER DEFAULT 0 ," +
                "  pid TEXT," +
                "  str_guid TEXT " +
                "  )";
        db.execSQL(dic_check_item_db);

        // ----字典检查项内容表
        String dic_item_content_db = "create table aqjc_dic_item_content (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  content_pid TEXT ," +
                "  item_id TEXT ," +
                "  content_title TEXT ," +
                "  content_rule TEXT ," +
                "  my_order INTEGER DEFAULT -1 ," +
                "  should_score INTEGER DEFAULT -1 ," +
                "  min_score INTEGER DEFAULT -1 ," +
                "  max_score INTEGER DEFAULT -1 ," +
                "  item_type INTEGER DEFAULT -1 ," +
                "  twshm INTEGER DEFAULT 0," +
                "  gfyj INTEGER DEFAULT 0 " +
                "  )";
        // Same columns and defaults as zljc_dic_item_content, built separately for the safety
        // module.
        db.execSQL(dic_item_content_db);

        // ----结构形式表
        String dic_structurel_type_db = "create table aqjc_dic_structurel_type (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  structurel_type TEXT ," +
                "  my_order INTEGER DEFAULT 0 ," +
                "  my_version INTEGER DEFAULT 0 " +
                "  )";
        db.execSQL(dic_structurel_type_db);

        // --普通检查表
        String normal_check_db = "create table aqjc_normal_check (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  project_id TEXT ," +
                "  check_date TEXT ," +
                "  uploaded INTEGER DEFAULT 0 " +
                "  )";
        db.execSQL(normal_check_db);

        // --普通检查项内容表
        String normal_check_detail_db = "create table aqjc_normal_check_detail (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  normal_check_id TEXT ," +
                "  check_part TEXT ," +
                "  fbfxName TEXT ," +
                "  item_content_id TEXT ," +
                "  user_id TEXT " +
                "  )";
        // fbfxName is part of the fresh schema. The version 11 upgrade step adds it to older
        // copies of this table.
        db.execSQL(normal_check_detail_db);

        // 安全评估表
        String score_check_db =
                "create table aqjc_score_check (" +
                        "  _id TEXT not null PRIMARY KEY," +
                        "  pid TEXT, type TEXT, title TEXT, create_time TEXT, " +
                        "year TEXT, project_id TEXT ," +
                        "  score TEXT ," +
                        "  check_date TEXT ," +
                        "  user_id TEXT ," +
                        "  my_version INTEGER DEFAULT 0 ," +
                        "  uploaded INTEGER DEFAULT 0 ," +
                        "  is_delete INTEGER DEFAULT 0 ," +
                        "  score_check_state INTEGER DEFAULT 0  " +
                        "  )";
        // The version 19 upgrade step adds pid, type, title, create_time and year to older copies
        // of this table, one check at a time.
        db.execSQL(score_check_db);

        // 评估项目表
        String score_item_db = "create table aqjc_score_item (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  score_check_id TEXT ," +
                "  item_id TEXT ," +
                "  user_id TEXT ," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  score TEXT ," +
                "  ischeck INTEGER DEFAULT 0  " +
                "  )";
        db.execSQL(score_item_db);

        // 评估项明细表
        String score_item_detail_big_db =
                "create table aqjc_score_item_detail_big (" +
                        "  _id TEXT not null PRIMARY KEY," +
                        "  score_item_id TEXT ," +
                        "  item_content_id TEXT ," +
                        "  con_score TEXT not null DEFAULT '0'," +
                        "  state TEXT not null DEFAULT '0'," +
                        "  check_part TEXT ," +
                        "  chosen INTEGER DEFAULT 0 " +
                        "  )";
        // state is non-null with default '0', the same definition the version 19 upgrade step uses
        // when it adds the column. SQLite accepts a not-null ADD COLUMN only with a non-null
        // default, and '0' supplies one.
        db.execSQL(score_item_detail_big_db);

        String score_item_detail_small_db = "create table aqjc_score_item_detail_small (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  score_item_detail_big_id TEXT ," +
                "  score_item_id TEXT ," +
                "  item_content_detail_id TEXT ," +
                "  con_score TEXT not null DEFAULT '0' ," +
                "  check_part TEXT ," +
                "  check_result_id TEXT ," +
                "  recheck_time TEXT ," +
                "  has_recheck INTEGER DEFAULT 0 ," +
                "  has_picture INTEGER DEFAULT 0  " +
                "  )";
        // The aqjc_assement_item_record_details table follows. The version 19 upgrade step also
        // creates it when it is absent.
        db.execSQL(score_item_detail_small_db);

        //专项评估表的明细
        db.execSQL(AssementItemRecordDetails);

        // 专项检查表
        String special_check_db = "create table aqjc_special_check (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  id TEXT not null," +
                "  project_id TEXT ," +
                "  begin_check_date TEXT ," +
                "  end_check_date TEXT ," +
                "  special_check_name TEXT ," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  my_version INTEGER DEFAULT 0 ," +
                "  user_id TEXT " +
                "  )";
        // Holds both the text _id key and a separate non-null id column, so inserts must supply
        // both.
        db.execSQL(special_check_db);

        // 专项检查项表
        String special_check_detail_db = "create table aqjc_special_check_detail (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  project_id TEXT ," +
                "  special_check_id TEXT ," +
                "  special_check_detail_pid TEXT ," +
                "  special_check_detail_id TEXT ," +
                "  level INTEGER DEFAULT 0 ," +
                "  check_type INTEGER DEFAULT 0 ," +
                "  content TEXT ," +
                "  score_according_to TEXT ," +
                "  score INTEGER DEFAULT 0 ," +
                "  user_id TEXT ," +
                "  need_part INTEGER DEFAULT 0 ," +
                "  check_part TEXT ," +
                "  should_score INTEGER DEFAULT 0 , uploaded INTEGER DEFAULT 0 " +
                "  )";
        // level, check_type, score, need_part and should_score are INTEGER here, while the zljc
        // counterpart names them differently.
        db.execSQL(special_check_detail_db);

        // 安全检查图纸表offline drawing
        String drawing_db = "create table aqjc_drawing (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  drawing_name TEXT ," +
                "  user_id TEXT ," +
                "  project_id TEXT ," +
                "  drawing_path TEXT," +
                "  url TEXT ," +
                "  uploaded INTEGER DEFAULT 0 " +
                "  )";
        // aqjc_list_score_check is run right after this. The version 22 and 23 upgrade steps
        // create it on AQJC and XMXT files that lack it.
        db.execSQL(drawing_db);


        //评分检查（提交拍照上传信息用）
        db.execSQL(aqjc_list_score_check);

        //消息列表表
        db.execSQL(pushMessage_db);
        //反馈记录表
        db.execSQL(feedBackRecord_db);
        //反馈记录照片记录表
        db.execSQL(feedBackPhoto_db);

        //巡检结果添加负责人
        db.execSQL(aqjc_dic_owner_man_db);
    }

    /**
     * Creates seven acceptance tables, none of them with if not exists. The version 13 upgrade
     * step calls this when aqys_item is missing, so it relies on the seven being either all
     * present or all absent.
     */
    private void createAQYSTable(SQLiteDatabase db) {
        // ----安全验收记录表 表1
        String aqys_item_db = "create table aqys_item (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  item_id TEXT ," +
                "  record_id TEXT ," +
                "  file_path TEXT ," +
                "  part TEXT ," +
                "  uploaded INTEGER DEFAULT 0," +
                "  item_value TEXT " +
                "  )";
        // part, file_path and item_value are free text, and uploaded defaults to 0.
        db.execSQL(aqys_item_db);

        // ----安全验收专家复查其他要求表
        String aqys_other_requirements = "create table aqys_other_requirements (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  record_id TEXT ," +
                "  item_value TEXT " +
                "  )";
        db.execSQL(aqys_other_requirements);

        // ----专家验收记录表 表2
        String aqys_item_recheck_db = "create table aqys_item_recheck (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  item_id TEXT ," +
                "  record_id TEXT ," +
                "  file_path TEXT ," +
                "  part TEXT ," +
                "  uploaded INTEGER DEFAULT 0," +
                "  item_value TEXT " +
                "  )";
        // aqys_item_recheck repeats the columns of aqys_item in a separate table.
        db.execSQL(aqys_item_recheck_db);

        //新建 记录分类表(包括复查和验收) 表3
        String safe_recode_db = "create table aqjc_safe_recode (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  project_id TEXT ," +
                "  pid TEXT ," +
                "  recode_date TEXT ," +
                "  date TEXT ," +
                "  marked TEXT ," +
                "  recode_name TEXT ," +
                "  select_click TEXT ," +
                "  uploaded INTEGER DEFAULT 0 " +
                "  )";
        // uploaded defaults to 0. select_click and marked are TEXT, so flag values come back as
        // strings.
        db.execSQL(safe_recode_db);

        // 安全验收表(验收记录子项) 表4
        String aqjc_aqys_item_db = "create table aqjc_aqys_item (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  content TEXT ," +
                "  pid TEXT ," +
                "  ResultType TEXT ," +
                "  recordId TEXT ," +
                "  Options TEXT ," +
                "  item_value TEXT ," +
                "  uploaded INTEGER DEFAULT 0," +
                "  true_or_false INTEGER DEFAULT 0 " +
                "  )";
        // true_or_false defaults to 0 unless the insert supplies it.
        db.execSQL(aqjc_aqys_item_db);

        // 专家验收表(复查记录子项)  表5
        String aqjc_aqys_item_recheck_db = "create table aqjc_aqys_item_recheck (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  content TEXT ," +
                "  pid TEXT ," +
                "  ResultType TEXT ," +
                "  recordId TEXT ," +
                "  Options TEXT ," +
                "  item_value TEXT ," +
                "  uploaded INTEGER DEFAULT 0," +
                "  true_or_false INTEGER DEFAULT 0 " +
                "  )";
        // Same shape as aqjc_aqys_item, kept in its own table.
        db.execSQL(aqjc_aqys_item_recheck_db);

        //安全验收表(验收记录附加图片表格) 表6
        String aqjc_aqys_photo_db = "create table aqjc_aqys_photo_item (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  pid TEXT ," +
                "  recordId TEXT ," +
                "  uploaded INTEGER DEFAULT 0," +
                "  photo_path TEXT " +
                "  )";
        db.execSQL(aqjc_aqys_photo_db);
    }

    /**
     * Builds the ZLYS acceptance tables. hidden_check_record and photo use if not exists, and the
     * other statements do not.
     */
    private void createZlysTable(SQLiteDatabase db) {
        // ---- 用户登录表
        String user_db = "create table user (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  user_name TEXT not null," +
                "  pass_word TEXT not null," +
                "  login_date TEXT," +
                "  project_id TEXT " +
                "  )";
        // user requires non-null user_name and pass_word, so an insert that omits either one
        // fails.
        db.execSQL(user_db);
        // ---- offline drawing
        String drawing_db = "create table drawing (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  user_id TEXT ," +
                "  project_id TEXT ," +
                "  drawing_path TEXT ," +
                "  url TEXT ," +
                "  drawing_name TEXT ," +
                "  uploaded INTEGER DEFAULT 0 " +
                "  )";
        db.execSQL(drawing_db);

        // --- jyp_record
        String jyp_record_db = "create table jyp_record (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  pid TEXT ," +
                "  rcrecord_id TEXT ," +
                "  user_id TEXT ," +
                "  jyp_id TEXT ," +
                "  project_id TEXT ," +
                "  check_position TEXT ," +
                "  check_time TEXT ," +
                "  check_result INTEGER DEFAULT 0 ," +
                "  restcheck_result INTEGER DEFAULT 0 ," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  capacity INTEGER DEFAULT 0 ," +
                "  unit_type INTEGER DEFAULT 0 ," +
                "  drawing_path TEXT ," +
                "  item_id TEXT  " +
                ",  flow_section_id TEXT  " +
                ",  flow_section_name TEXT  " +
                "  )";
        // flow_section_id and flow_section_name are part of the fresh schema. The version 20
        // upgrade step adds them to older copies.
        db.execSQL(jyp_record_db);

        // --- jyp_item_record
        String jyp_item_record_db = "create table jyp_item_record (" +
                "  _id TEXT not null PRIMARY KEY ," +
                "  jyp_record_id TEXT ," +
                "  jyp_item_id TEXT ," +
                "  radio_index INTEGER DEFAULT 0 ," +
                "  x_radio_row_col INTEGER DEFAULT -1 ," +
                "  design_requirement TEXT ," +
                "  check_content TEXT ," +
                "  point_xy TEXT ," +
                "  point_pass TEXT ," +
                "  point_pic_id TEXT ," +
                "  variable TEXT ," +
                "  check_begin_row INTEGER DEFAULT 0 ," +
                "  check_begin_col INTEGER DEFAULT 0 ," +
                "  pass INTEGER DEFAULT 0 ," +
                "  pass_point_num INTEGER DEFAULT 0 ," +
                "  total_point_num INTEGER DEFAULT 0 ," +
                "  recheck TEXT ," +
                "  person TEXT ," +
                "  person_id TEXT ," +
                "  recheck_time TEXT ," +
                "  latest_recheck_time TEXT ," +
                "  page_index INTEGER DEFAULT 0 ," +
                "  recheck_finish INTEGER DEFAULT 0 ," +
                "  red_flag TEXT ," +
                "  min_sample_num TEXT ," +
                "  variable_row INTEGER DEFAULT 0 ," +
                "  variable_col INTEGER DEFAULT 0 " +
                ", drawing_path TEXT " +
                "  ) ";
        // x_radio_row_col defaults to -1 while the other counters default to 0. The version 17
        // upgrade step adds drawing_path to older copies.
        db.execSQL(jyp_item_record_db);


        // ----hidden_check_record
        String hidden_check_record_db = "create table if not exists hidden_check_record (" +
                " _id TEXT not null PRIMARY KEY ," +
                "  jyp_record_id TEXT," +
                "  jyp_id TEXT," +
                "  con_drawing_number TEXT," +
                "  negotiation_number TEXT," +
                "  material_name TEXT," +
                "  hidden_content TEXT," +
                "  check_result INTEGER DEFAULT 0," +
                "  uploaded INTEGER DEFAULT 0 " +
                "  )";
        db.execSQL(hidden_check_record_db);

        // --- photo
        String photo_db =
                " create table if not exists photo ( " +
                        "_id TEXT," +
                        "  check_item_id TEXT," +
                        "  hc_record_id TEXT," +
                        "  path TEXT," +
                        "  name TEXT," +
                        "  take_time TEXT," +
                        "  take_place TEXT," +
                        "  photo_type TEXT," +
                        "  upload INTEGER DEFAULT 0 )";
        // _id here has neither a key nor not null, so rows without an id are accepted. The version
        // 17 upgrade step adds check_item_id to older copies.
        db.execSQL(photo_db);

        // ----负责人表
        String owner_man_db = "create table owner_man (" +
                "  _id TEXT not null PRIMARY KEY ," +
                "  name TEXT ," +
                "  project_id TEXT ," +
                "  ordered INTEGER DEFAULT 0 ," +
                "  version INTEGER DEFAULT 0 " +
                "  )";
        db.execSQL(owner_man_db);

        // ----新建结构类型表
        String structure_type_db = "create table structure_type (" +
                "  _id TEXT not null PRIMARY KEY ," +
                "  structure_type TEXT ," +
                "  version INTEGER DEFAULT 0 ," +
                "  ordered INTEGER DEFAULT 0 " +
                "  )";
        db.execSQL(structure_type_db);

        // ----新建常用检验批表
        String common_jyp_db = "create table common_jyp (" +
                "  _id TEXT not null ," +
                "  name TEXT ," +
                "  project_id TEXT ," +
                "  unit_id TEXT ," +
                "  item_id TEXT ," +
                "  ordered INTEGER DEFAULT 0 " +
                "  )";
        // _id is not a key, so the same id can appear more than once. The version 24 upgrade step
        // adds item_id to older ZLYS and XMXT copies.
        db.execSQL(common_jyp_db);


        // ----新建取样详细表
        String Samplingdetial_db = "create table Samplingdetial (" +
                "  _id TEXT not null ," +
                "  unit_id TEXT ," +
                "  jypitem_id TEXT ," +
                "  ck_id TEXT ," +
                "  sam_name TEXT ," +
                "  sam_point TEXT ," +
                "  sam_num TEXT ," +
                "  sam_ren TEXT ," +
                "  jzr_ren TEXT ," +
                "  jcr_time TEXT ," +
                "  jypjl_id TEXT  " +
                "  )";
        // Like common_jyp, _id is not null but not a key, so duplicate ids are accepted.
        db.execSQL(Samplingdetial_db);

        //通用的签名表
        db.execSQL(sign_name_photo_tab);
    }

    // 监理平整和取样记录表创建
    public void creatJLPZDB(SQLiteDatabase db) {
        // 监理平整
        String check_side = "create table jlpz_check_side(_id TEXT primary key,project_id TEXT,"
                + "side_name TEXT,side_id TEXT,side_part TEXT,side_date TEXT,side_weather TEXT,"
                + "start_time TEXT,end_time TEXT,problem TEXT,feedback TEXT,"
                + "ssfx_name TEXT, create_time TEXT,"
                + "isUpload Integer default 0 "
                // 流水段
                + " ,  flow_section_id TEXT  " + ",  flow_section_name TEXT "
                + ")";

        // isUpload defaults to 0. The flow section columns are part of the fresh schema, and the
        // version 20 upgrade step adds them to older copies.
        db.execSQL(check_side);
        // 检查明细表
        String jlpz_check_side_detail = "create table jlpz_check_side_detail(_id TEXT primary key,"
                + "item_details_id TEXT,item_details_name TEXT,check_result TEXT,"
                + "check_side_id" + ")";

        // check_side_id has no declared type, so SQLite applies no affinity and keeps each value
        // in the storage class it was inserted with.
        db.execSQL(jlpz_check_side_detail);

        // create_time is declared Long. That name contains none of SQLite's affinity keywords, so
        // the column takes NUMERIC affinity, and text that looks like a number is stored as a
        // number.
        String jlpz_pictures = "create table jlpz_pictures(_id TEXT primary key,"
                + "pic_path TEXT,record_id TEXT,create_time Long" + ")";

        db.execSQL(jlpz_pictures);

        // ----取样计划表
        String jlpz_samplingplan_db = "create table jlpz_samplingplan (" +
                "  _id TEXT primary key," +
                "  project_id TEXT," +
                "  plan_time TEXT," +
                "  user_id TEXT," +
                "  uploaded INTEGER, " +
                "create_time TEXT " +
                "  )";
        // _id is the key here, unlike jzqy_samplingplan, which has no key.
        db.execSQL(jlpz_samplingplan_db);

        String jlpz_samplingplandatial_db = "create table jlpz_samplingplandatial (" +
                "  _id TEXT PRIMARY KEY," +
                "  pid TEXT," +
                "  classification_id TEXT," +
                "  detail_id TEXT," +
                "  item_id TEXT," +
                " plan_number INTEGER," +
                "  actual_number INTEGER," +
                "  plan_explain TEXT," +
                "  set_time TEXT," +
                "  test_period TEXT," +
                "  side_name TEXT " +
                "  )";
        // Unlike jzqy_samplingplandatial, this table has side_name and lacks uploaded and
        // material_name.
        db.execSQL(jlpz_samplingplandatial_db);

        //自定义的部位
        String jlpz_custom_side_db = "create table jlpz_custom_side (" +
                "  _id TEXT PRIMARY KEY," +
                "  user_id TEXT ," +
                "  custom_side_name TEXT " +
                "  )";
        db.execSQL(jlpz_custom_side_db);

        //部位、分项工程
        String jlpz_fbfxgl_db = "create table jlpz_fbfxgl (" +
                "  _id TEXT not null PRIMARY KEY," +
                "   fb_id TEXT," +
                "  zfb_id TEXT," +
                "  fx_id TEXT," +
                "  checkrecord_id TEXT," +
                "  fb_name TEXT," +
                "  zfb_name TEXT," +
                "  fx_name TEXT," +
                "  unitproject_id TEXT " +
                "  )";
        // Matches jzqy_fbfxgl except for use_position_id, which only the jzqy table has.
        db.execSQL(jlpz_fbfxgl_db);
    }

    /**
     * 图纸管理
     */
    private void createTzglTable(SQLiteDatabase db) {
        // 图纸分类表
        /*
        unit_pro_id: 单位工程id
        classify_name:分类名称
        pid:父id
        drawing_number:图纸张数
        change_number:未消改张数
        draw_alert:图纸提醒
        */
        String drawing_classify = "create table tzgl_drawing_classify (" +
                "  _id TEXT PRIMARY KEY," +
                "  unit_pro_id TEXT ," +
                "  classify_name TEXT ," +
                "  pid TEXT ," +
                "  drawing_number INTEGER," +
                "  change_number INTEGER," +
                "  draw_alert INTEGER," +
                "  isLocal INTEGER DEFAULT 0," +
                "  uploaded INTEGER DEFAULT 0 " +
                "  )";
        // The three count columns are INTEGER with no default, so inserts that omit them store
        // null. The version 14 upgrade step adds isLocal to older copies.
        db.execSQL(drawing_classify);

        // 图纸表
        /*
        classify_id: 图纸分类id
        unitProjectId:单位工程ID
        isLocal:是否本地上传 1为本地上传
        */
        String drawings = "create table tzgl_drawings (" +
                "  _id TEXT PRIMARY KEY," +
                "  classify_id TEXT," +
                "  name TEXT ," +
                "  path TEXT," +
                "  unitProjectId TEXT," +
                "  type INTEGER DEFAULT 0," +
                "  isLocal INTEGER DEFAULT 0," +
                "  uploaded INTEGER DEFAULT 0 " +
                "  )";

        // The version 14 upgrade step adds isLocal and unitProjectId to older copies of this
        // table.
        db.execSQL(drawings);

        // Pairs a drawing_id with a gl_drawing_id. No constraint checks that either one matches an
        // existing drawing row.
        String mid = " create table tzgl_mid (" +
                "  _id TEXT PRIMARY KEY," +
                "  drawing_id TEXT," +
                "  gl_drawing_id TEXT " +
                "  )";
        db.execSQL(mid);
    }

    /**
     * Creates nine jzqy tables, none of them with if not exists, so this runs once per file.
     */
    private void createJZQY_DB(SQLiteDatabase db) {

        // ---- user
        String user_db = "create table jzqy_user (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  user_name TEXT ," +
                "  pass_world TEXT ," +
                "  login_date TEXT," +
                "  project_id TEXT," +
                "  user_type INTEGER DEFAULT 0 " +
                "  )";
        // Apart from _id, every column accepts null, unlike the user table built by
        // createZlysTable.
        db.execSQL(user_db);

        // ---- recordsattached
        String recordsnassage = "create table jzqy_recordsattached (" +
                "  _id TEXT PRIMARY KEY ," +
                "  record_id TEXT," +
                "  manufacture_factory TEXT," +
                "  factory_number TEXT," +
                "  approach_time TEXT," +
                "  approach_number TEXT," +
                "  specimen_size TEXT," +
                "  sample_number TEXT," +
                "  submission_time TEXT," +
                "\t  inspection_unit TEXT," +
                "  product_standard TEXT," +
                "  check_standard TEXT," +
                "  design_requirement TEXT," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  create_time TEXT " +
                "  )";
        db.execSQL(recordsnassage);

        // ---- checkrecords
        String checkrecords = "create table jzqy_checkrecords (" +
                "  _id TEXT not null PRIMARY KEY ," +
                "  pid TEXT," +
                "  project_id TEXT," +
                "   simpling_name TEXT," +
                "   material_type TEXT," +
                "  samplingrecords_id TEXT," +
                "   sreportentrytime TEXT," +
                "  checkreportcode TEXT," +
                "reportentrytime TEXT," +
                "   reportprogress INTEGER," +
                "   onecheckresult INTEGER," +
                "  primarytreatment TEXT," +
                "  classifyid TEXT," +
                "  t_chapter_id TEXT," +
                "  jzr_user_name TEXT," +
                "  qyr_user_name TEXT," +
                "   db_num TEXT," +
                "   db_unit TEXT," +
                "   qy_num TEXT," +
                "  simplingPlace TEXT," +
                "  ssfx_name TEXT," +
                "  test_period TEXT," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  source_type INTEGER DEFAULT 0 ," +
                "  create_time TEXT " +
                "  )";
        // source_type defaults to 0. The version 17 upgrade step adds it to older copies.
        db.execSQL(checkrecords);

        //部位、分项工程
        String fbfxgl_db = "create table jzqy_fbfxgl (" +
                "  _id TEXT not null PRIMARY KEY," +
                "   fb_id TEXT," +
                "  zfb_id TEXT," +
                "  fx_id TEXT," +
                "  checkrecord_id TEXT," +
                "  use_position_id TEXT," +
                "  fb_name TEXT," +
                "  zfb_name TEXT," +
                "  fx_name TEXT," +
                "  unitproject_id TEXT " +
                "  )";
        // use_position_id is part of the fresh schema. The version 16 upgrade step adds it to
        // older copies.
        db.execSQL(fbfxgl_db);


        // recordphoto
        String photo_db = "create table jzqy_photo (" +
                "  _id TEXT not null PRIMARY KEY," +
                "   checkrecords_id TEXT," +
                "   photo_type INTEGER," +
                "  path TEXT," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  samplingfrequency INTEGER " +
                "  )";
        db.execSQL(photo_db);

        // No primary key on _id, so this table accepts duplicate plan ids, unlike
        // jlpz_samplingplan.
        String samplingplan_db = "create table jzqy_samplingplan (" +
                "  _id TEXT," +
                "  project_id TEXT," +
                "  plan_time TEXT," +
                "  user_id TEXT," +
                "  uploaded INTEGER, " +
                "create_time TEXT " +
                "  )";
        db.execSQL(samplingplan_db);

        String samplingplandatial_db = "create table jzqy_samplingplandatial (" +
                "  _id TEXT PRIMARY KEY," +
                "  pid TEXT," +
                "  classification_id TEXT," +
                "  detail_id TEXT," +
                "  item_id TEXT," +
                " plan_number INTEGER," +
                "  actual_number INTEGER," +
                "  plan_explain TEXT," +
                "  set_time TEXT," +
                "  test_period TEXT," +
                "  uploaded INTEGER DEFAULT 0 ," +
                "  material_name TEXT " +
                "  )";
        db.execSQL(samplingplandatial_db);

        // ---- samplingrecords 取样记录
        String samplingrecords_db = "create table jzqy_samplingrecords (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  project_id TEXT," +
                "  check_time TEXT" +
                "  )";
        db.execSQL(samplingrecords_db);

        // 取样点表
        String simplingpoint_db = "create table jzqy_simplingpoint (" +
                "  _id TEXT not null PRIMARY KEY," +
                "  checkrecords_id TEXT," +
                "  checkpoint TEXT," +
                "  projectid TEXT," +
                "flow_section_id TEXT," +
                "flow_section_name TEXT" +
                "  )";
        // The flow section columns are also added to older copies by the version 20 upgrade step.
        db.execSQL(simplingpoint_db);

    }

    /**
     * The blocks are independent ifs that run in source order, not numeric order; every block
     * whose threshold exceeds oldVersion runs. A version-2 file runs the < 11 block first, then <
     * 7, < 3, < 12 and on through < 28. A version-20 file runs < 21 through < 28, and a version-27
     * file runs only < 28. Steps that check first leave existing tables and columns alone.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Adds the to-do and message tables and the pushed and isNeedFeedBack flags. Each column
        // addition is wrapped in a table check because a variant may not have that module table at
        // all.
        if (oldVersion < 11) {// 新增待办列表
            if (!DbCheckUtil.tabbleIsExist(db, "pushMan_Department")) {
                db.execSQL(pushMan_Department_db);
            }
            if (!DbCheckUtil.tabbleIsExist(db, "pushMan_man")) {
                db.execSQL(pushMan_man_db);
            }
            if (DbCheckUtil.tabbleIsExist(db, "aqjc_check_result")) {
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_check_result",
                        "pushed")) {
                    db.execSQL(" alter table aqjc_check_result add column pushed  INTEGER DEFAULT 0 ");
                }
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_check_result",
                        "isNeedFeedBack")) {
                    db.execSQL(" alter table aqjc_check_result add column isNeedFeedBack  INTEGER DEFAULT 0 ");
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "zljc_checkresult")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_checkresult",
                        "isNeedFeedBack")) {
                    db.execSQL(" alter table zljc_checkresult add column isNeedFeedBack  INTEGER DEFAULT 0 ");
                }
                if (!DbCheckUtil.checkColumnExist(db, "zljc_checkresult",
                        "pushed")) {
                    db.execSQL(" alter table zljc_checkresult add column pushed  INTEGER DEFAULT 0 ");
                }
            }
            //消息列表表
            if (!DbCheckUtil.tabbleIsExist(db, "pushMessage")) {
                db.execSQL(pushMessage_db);
            }
            //反馈记录表
            if (!DbCheckUtil.tabbleIsExist(db, "feedBackRecord")) {
                db.execSQL(feedBackRecord_db);
            }
            //反馈记录照片记录表
            if (!DbCheckUtil.tabbleIsExist(db, "feedBackPhoto")) {
                db.execSQL(feedBackPhoto_db);
            }
            // fbfxName is added to both normal-check detail tables, but only where each table
            // exists.
            if (DbCheckUtil.tabbleIsExist(db, "aqjc_normal_check_detail")) {
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_normal_check_detail", "fbfxName")) {
                    db.execSQL("alter table aqjc_normal_check_detail add column fbfxName TEXT");
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "zljc_normalcheckdetail")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_normalcheckdetail", "fbfxName")) {
                    db.execSQL("alter table zljc_normalcheckdetail add column fbfxName TEXT");
                }
            }
        }

        // Creates wzys_supplier for any variant that lacks it, even one without the other wzys
        // tables.
        if (oldVersion < 7) {
            if (!DbCheckUtil.tabbleIsExist(db, "wzys_supplier")) {
                db.execSQL(wzys_supplier);
            }
        }
        // No create method in this class builds the fhys tables, so these steps only touch files
        // that already hold them.
        if (oldVersion < 3) {
            if (DbCheckUtil.tabbleIsExist(db, "project")) {
                // 三个字段同时加入，仅以ItemType判断
                if (!DbCheckUtil.checkColumnExist(db, "project", "ItemType")) {
                    db.execSQL("alter table project add column ItemType TEXT");
                    db.execSQL("alter table project add column DepPrj TEXT");
                    db.execSQL("alter table project add column ConstructMed TEXT");
                }

            }
            if (DbCheckUtil.tabbleIsExist(db, "fhys_CheckResult")) {
                if (!DbCheckUtil.checkColumnExist(db, "fhys_CheckResult", "floor_id")) {
                    // Missing columns are added through DbCheckUtil.updateTable with the integer
                    // shown. The check before each call means the helper is asked only for columns
                    // that are absent.
                    DbCheckUtil.updateTable(db, "fhys_CheckResult", "floor_id", 0);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_CheckResult", "pid")) {
                    DbCheckUtil.updateTable(db, "fhys_CheckResult", "pid", 0);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_CheckResult", "checkTypeId")) {
                    DbCheckUtil.updateTable(db, "fhys_CheckResult", "checkTypeId", 0);
                }

                if (!DbCheckUtil.checkColumnExist(db, "fhys_CheckResult", "unit_name")) {
                    DbCheckUtil.updateTable(db, "fhys_CheckResult", "unit_name", 0);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_CheckResult", "isSave")) {
                    DbCheckUtil.updateTable(db, "fhys_CheckResult", "isSave", 1);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_CheckResult", "recheckResult")) {
                    DbCheckUtil.updateTable(db, "fhys_CheckResult", "recheckResult", 1);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_CheckResult", "checkResult")) {
                    DbCheckUtil.updateTable(db, "fhys_CheckResult", "checkResult", 1);
                }

            }
            if (DbCheckUtil.tabbleIsExist(db, "fhys_check_record")) {
                if (!DbCheckUtil.checkColumnExist(db, "fhys_check_record", "currentId")) {
                    DbCheckUtil.updateTable(db, "fhys_check_record", "currentId", 0);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_check_record", "Max")) {
                    DbCheckUtil.updateTable(db, "fhys_check_record", "Max", 2);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_check_record", "Min")) {
                    DbCheckUtil.updateTable(db, "fhys_check_record", "Min", 2);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_check_record", "isNumber")) {
                    DbCheckUtil.updateTable(db, "fhys_check_record", "isNumber", 1);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_check_record", "path")) {
                    DbCheckUtil.updateTable(db, "fhys_check_record", "path", 0);
                }
                if (!DbCheckUtil.checkColumnExist(db, "fhys_check_record", "voucher")) {
                    DbCheckUtil.updateTable(db, "fhys_check_record", "voucher", 0);
                }
            }

        }
        // project is probed without a table check. Every path through onCreate builds project, so
        // the table is expected to exist.
        if (oldVersion < 12) {
            if (!DbCheckUtil.checkColumnExist(db, "project", "DepProID")) {
                DbCheckUtil.updateTable(db, "project", "DepProID", 0);

            }
            if (!DbCheckUtil.tabbleIsExist(db,
                    "dep_project")) {
                db.execSQL(depProject_db);
            }
        }
        // Builds the acceptance tables only for AQJC and XMXT, and only when aqys_item is absent.
        if (oldVersion < 13) {
            if (!DbCheckUtil.tabbleIsExist(db, "aqys_item")) {
                if (Constants.mVerEnum == VerEnum.MobileAQJC || Constants.mVerEnum == VerEnum.MobileXMXT) {
                    //创建安全验收的表
                    createAQYSTable(db);
                }
            }
        }

        // The drawing-management columns are added only where each table exists, with the integer
        // passed to updateTable as shown.
        if (oldVersion < 14) {
            if (DbCheckUtil.tabbleIsExist(db, "tzgl_drawings")) {
                if (!DbCheckUtil.checkColumnExist(db, "tzgl_drawings", "isLocal")) {
                    DbCheckUtil.updateTable(db, "tzgl_drawings", "isLocal", 1);
                }
                if (!DbCheckUtil.checkColumnExist(db, "tzgl_drawings", "unitProjectId")) {
                    DbCheckUtil.updateTable(db, "tzgl_drawings", "unitProjectId", 0);
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "tzgl_drawing_classify")) {
                if (!DbCheckUtil.checkColumnExist(db, "tzgl_drawing_classify", "isLocal")) {
                    DbCheckUtil.updateTable(db, "tzgl_drawing_classify", "isLocal", 0);
                }
            }
        }

        if (oldVersion < 15) {
            if (DbCheckUtil.tabbleIsExist(db, "wzys_goods_detail")) {
                if (!DbCheckUtil.checkColumnExist(db, "wzys_goods_detail", "factory_num")) {
                    DbCheckUtil.updateTable(db, "wzys_goods_detail", "factory_num", 0);
                }
            }
        }

        // DetectUnit is added with a plain ALTER TABLE. use_position_id is added only where
        // jzqy_fbfxgl exists.
        if (oldVersion < 16) {
            if (!DbCheckUtil.checkColumnExist(db, "project", "DetectUnit")) {
                String sql = "alter table project add column DetectUnit TEXT";
                db.execSQL(sql);
            }

            if (DbCheckUtil.tabbleIsExist(db, "jzqy_fbfxgl")) {
                if (!DbCheckUtil.checkColumnExist(db, "jzqy_fbfxgl", "use_position_id")) {
                    String sql = "alter table jzqy_fbfxgl add column use_position_id TEXT";
                    db.execSQL(sql);
                }
            }
        }

        // Each column gets its own table probe and column probe, so a variant without a table
        // skips just that step.
        if (oldVersion < 17) {
            if (DbCheckUtil.tabbleIsExist(db, "wzys_goods_list")) {
                if (!DbCheckUtil.checkColumnExist(db, "wzys_goods_list", "batch_name")) {
                    String sql = " alter table wzys_goods_list add column batch_name TEXT ";
                    db.execSQL(sql);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "wzys_goods_detail")) {
                if (!DbCheckUtil.checkColumnExist(db, "wzys_goods_detail", "good_id")) {
                    String sql = " alter table wzys_goods_detail add column good_id TEXT ";
                    db.execSQL(sql);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "wzys_goods_detail")) {
                if (!DbCheckUtil.checkColumnExist(db, "wzys_goods_detail", "test_period")) {
                    String sql = " alter table wzys_goods_detail add column test_period TEXT ";
                    db.execSQL(sql);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "photo")) {
                if (!DbCheckUtil.checkColumnExist(db, "photo", "check_item_id")) {
                    String sql = " alter table photo add column check_item_id TEXT ";
                    db.execSQL(sql);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "jyp_item_record")) {
                if (!DbCheckUtil.checkColumnExist(db, "jyp_item_record", "drawing_path")) {
                    String sql = " alter table jyp_item_record add column drawing_path TEXT ";
                    db.execSQL(sql);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "jzqy_checkrecords")) {
                if (!DbCheckUtil.checkColumnExist(db, "jzqy_checkrecords", "source_type")) {
                    String sql = "alter table jzqy_checkrecords add column source_type INTEGER DEFAULT 0";
                    db.execSQL(sql);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "photo")) {
                if (!DbCheckUtil.checkColumnExist(db, "photo", "photo_type")) {
                    String sql = "alter table photo add column photo_type INTEGER DEFAULT 0";
                    db.execSQL(sql);
                }
            }
        }

        // Creates the custom tables and sign_name_photo for every variant that lacks them; there
        // is no variant check.
        if (oldVersion < 18) {
            if (!DbCheckUtil.tabbleIsExist(db, "T_UserTableRecord")) {
                db.execSQL(T_UserTableRecord);
            }
            if (!DbCheckUtil.tabbleIsExist(db, "T_UserTableDetail")) {
                db.execSQL(T_UserTableDetail);
            }
            if (!DbCheckUtil.tabbleIsExist(db, "T_UserMarkPoint")) {
                db.execSQL(T_UserMarkPoint);
            }
            if (!DbCheckUtil.tabbleIsExist(db, "sign_name_photo")) {
                db.execSQL(sign_name_photo_tab);
            }
        }


        // Adds the score-check columns and the detail table for files below version 19.
        if (oldVersion < 19) {
            if (DbCheckUtil.tabbleIsExist(db, "aqjc_score_check")) {
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_score_check", "pid")) {
                    db.execSQL(" alter table aqjc_score_check add column pid TEXT ");
                }
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_score_check", "type")) {
                    db.execSQL(" alter table aqjc_score_check add column type TEXT ");
                }
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_score_check", "title")) {
                    db.execSQL(" alter table aqjc_score_check add column title TEXT ");
                }
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_score_check", "create_time")) {
                    db.execSQL(" alter table aqjc_score_check add column create_time TEXT ");
                }
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_score_check", "year")) {
                    db.execSQL(" alter table aqjc_score_check add column  year TEXT ");
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "aqjc_score_item_detail_big")) {
                if (!DbCheckUtil.checkColumnExist(db, "aqjc_score_item_detail_big", "state")) {
                    db.execSQL(" alter table aqjc_score_item_detail_big add column state TEXT not null DEFAULT '0' ");
                }
            }

            if (!DbCheckUtil.tabbleIsExist(db, "aqjc_assement_item_record_details")) {
                // item_record_id, item_id, item_check_id and recheck_time have no declared type,
                // so SQLite applies no affinity and keeps values as they were inserted.
                db.execSQL(AssementItemRecordDetails);
            }
        }

        // Adds flowSection and the flow section columns across modules for files below version 20.
        if (oldVersion < 20) {

            if (!DbCheckUtil.tabbleIsExist(db, "flowSection")) {
                // This local flowSection_db shadows the field of the same name and holds the same
                // DDL, split differently across string pieces.
                String flowSection_db = " create table flowSection ( _id TEXT not null PRIMARY" +
                        " KEY," +
                        "  proID TEXT," +
                        "  depProID TEXT," +
                        "  flowSectionName TEXT)";
                db.execSQL(flowSection_db);
            }

            // Each flow section column gets its own probe. A table that is missing in this variant
            // skips both of its columns.
            if (DbCheckUtil.tabbleIsExist(db, "jyp_record")) {
                if (!DbCheckUtil.checkColumnExist(db, "jyp_record", "flow_section_id")) {
                    DbCheckUtil.updateTable(db, "jyp_record", "flow_section_id", 0);
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "jyp_record")) {
                if (!DbCheckUtil.checkColumnExist(db, "jyp_record", "flow_section_name")) {
                    DbCheckUtil.updateTable(db, "jyp_record", "flow_section_name", 0);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "zljc_normalcheckdetail")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_normalcheckdetail", "flow_section_id")) {
                    DbCheckUtil.updateTable(db, "zljc_normalcheckdetail", "flow_section_id", 0);
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "zljc_normalcheckdetail")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_normalcheckdetail", "flow_section_name")) {
                    DbCheckUtil.updateTable(db, "zljc_normalcheckdetail", "flow_section_name", 0);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "jlpz_check_side")) {
                if (!DbCheckUtil.checkColumnExist(db, "jlpz_check_side", "flow_section_id")) {
                    DbCheckUtil.updateTable(db, "jlpz_check_side", "flow_section_id", 0);
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "jlpz_check_side")) {
                if (!DbCheckUtil.checkColumnExist(db, "jlpz_check_side", "flow_section_name")) {
                    DbCheckUtil.updateTable(db, "jlpz_check_side", "flow_section_name", 0);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "jzqy_simplingpoint")) {
                if (!DbCheckUtil.checkColumnExist(db, "jzqy_simplingpoint", "flow_section_id")) {
                    DbCheckUtil.updateTable(db, "jzqy_simplingpoint", "flow_section_id", 0);
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "jzqy_simplingpoint")) {
                if (!DbCheckUtil.checkColumnExist(db, "jzqy_simplingpoint", "flow_section_name")) {
                    DbCheckUtil.updateTable(db, "jzqy_simplingpoint", "flow_section_name", 0);
                }
            }


            if (DbCheckUtil.tabbleIsExist(db, "T_UserTableRecord")) {
                if (!DbCheckUtil.checkColumnExist(db, "T_UserTableRecord", "flow_section_id")) {
                    DbCheckUtil.updateTable(db, "T_UserTableRecord", "flow_section_id", 0);
                }
            }


        }


        // Brings older quality-check files up to the fresh zljc schema, one table or column at a
        // time.
        if (oldVersion < 21) {
            if (!DbCheckUtil.tabbleIsExist(db, "zljc_construction_stage")) {
                db.execSQL(zljc_construction_stage);
            }
            if (!DbCheckUtil.tabbleIsExist(db, "zljc_construction_stage_photo")) {
                db.execSQL(zljc_construction_stage_photo);
            }

            if (DbCheckUtil.tabbleIsExist(db, "zljc_score_check")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_score_check", "pid")) {
                    DbCheckUtil.updateTable(db, "zljc_score_check", "pid", 0);
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "zljc_score_check")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_score_check", "type")) {
                    DbCheckUtil.updateTable(db, "zljc_score_check", "type", 0);
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "zljc_score_check")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_score_check", "title")) {
                    DbCheckUtil.updateTable(db, "zljc_score_check", "title", 0);
                }
            }
            if (DbCheckUtil.tabbleIsExist(db, "zljc_score_check")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_score_check", "create_time")) {
                    DbCheckUtil.updateTable(db, "zljc_score_check", "create_time", 0);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "zljc_score_check")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_score_check", "year")) {
                    DbCheckUtil.updateTable(db, "zljc_score_check", "year", 0);
                }
            }

            if (!DbCheckUtil.tabbleIsExist(db, "zljc_zlbzh_zb_detail")) {
                db.execSQL(zljc_zlbzh_zb_detail);
            }

            if (DbCheckUtil.tabbleIsExist(db, "zljc_checkpicture")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_checkpicture", "zlbzh_zb_ID")) {
                    DbCheckUtil.updateTable(db, "zljc_checkpicture", "zlbzh_zb_ID", 0);
                }
            }

            if (!DbCheckUtil.tabbleIsExist(db, "zljc_proCompleteInfo")) {
                db.execSQL(zljc_proCompleteInfo);
            }

            if (!DbCheckUtil.tabbleIsExist(db, "zljc_zlbzh_SubentryID")) {
                db.execSQL(zljc_zlbzh_SubentryID);
            }

            if (DbCheckUtil.tabbleIsExist(db, "zljc_checkagain")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_checkagain", "userId")) {
                    DbCheckUtil.updateTable(db, "zljc_checkagain", "userId", 0);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "zljc_checkagain")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_checkagain", "projectId")) {
                    DbCheckUtil.updateTable(db, "zljc_checkagain", "projectId", 0);
                }
            }

            if (DbCheckUtil.tabbleIsExist(db, "zljc_checkagain")) {
                if (!DbCheckUtil.checkColumnExist(db, "zljc_checkagain", "scoreCheckId")) {
                    DbCheckUtil.updateTable(db, "zljc_checkagain", "scoreCheckId", 0);
                }
            }
        }

        // Covers AQJC only. The version 23 block repeats the creation for AQJC and XMXT behind the
        // same existence check. An AQJC file at version 21 gets the table here, and the next block
        // then skips it; an XMXT file at version 21 gets it only in the next block.
        if (oldVersion < 22) {
            if (Constants.mVerEnum == VerEnum.MobileAQJC) {
                if (!DbCheckUtil.tabbleIsExist(db, "aqjc_list_score_check")) {
                    db.execSQL(aqjc_list_score_check);
                }
            }
        }
        if (oldVersion < 23) {
            if (Constants.mVerEnum == VerEnum.MobileAQJC || Constants.mVerEnum == VerEnum.MobileXMXT) {
                if (!DbCheckUtil.tabbleIsExist(db, "aqjc_list_score_check")) {
                    db.execSQL(aqjc_list_score_check);
                }
            }

            // MobileSGJL and MobileTZGL appear only in upgrades, so for those variants these tables
            // exist only on files that came through this block.
            if (Constants.mVerEnum == VerEnum.MobileSGJL || Constants.mVerEnum == VerEnum.MobileXMXT || Constants.mVerEnum == VerEnum.MobileTZGL) {
                if (!DbCheckUtil.tabbleIsExist(db, "sgjl_xcsy_sign_name_photo")) {
                    db.execSQL(sgjl_xcsy_sign_name_photo);
                }
            }

            // This table is limited to XMXT and TZGL, so SGJL files get only the signature table
            // from the step above.
            if (Constants.mVerEnum == VerEnum.MobileXMXT || Constants.mVerEnum == VerEnum.MobileTZGL) {
                if (!DbCheckUtil.tabbleIsExist(db, "sgjl_add_tolist_document")) {
                    db.execSQL(sgjl_add_tolist_document);
                }
            }
        }

        // item_id is added only for ZLYS and XMXT files that already hold common_jyp.
        if (oldVersion < 24) {
            if (Constants.mVerEnum == VerEnum.MobileZLYS || Constants.mVerEnum == VerEnum.MobileXMXT) {
                if (DbCheckUtil.tabbleIsExist(db, "common_jyp")) {
                    if (!DbCheckUtil.checkColumnExist(db, "common_jyp", "item_id")) {
                        DbCheckUtil.updateTable(db, "common_jyp", "item_id", 0);
                    }
                }
            }
        }

        // RuleID is probed without a table check, the same as DepProID in the version 12 step.
        if (oldVersion < 25) {

            if (!DbCheckUtil.checkColumnExist(db, "project", "RuleID")) {
                String sql = "alter table project add column RuleID TEXT";
                db.execSQL(sql);
            }
        }

        // area_name is added only where project exists.
        if (oldVersion < 26) {
            if (DbCheckUtil.tabbleIsExist(db, "project")) {
                if (!DbCheckUtil.checkColumnExist(db, "project", "area_name")) {
                    String sql = "alter table project add column area_name TEXT";
                    db.execSQL(sql);
                }
            }
        }

        // For AQJC, the three message and feedback statements run without probes. Their if not
        // exists clauses make them no-ops on files that already have the tables.
        if (oldVersion < 27) {
            if (Constants.mVerEnum == VerEnum.MobileAQJC) {
                db.execSQL(pushMessage_db);
                db.execSQL(feedBackRecord_db);
                db.execSQL(feedBackPhoto_db);

                if (DbCheckUtil.tabbleIsExist(db, "aqjc_dic_owner_man")
                        && !DbCheckUtil.checkColumnExist(db, "aqjc_dic_owner_man", "user_id")) {
                    // user_id is added only where the owner-man table exists and lacks the column.
                    DbCheckUtil.updateTable(db, "aqjc_dic_owner_man", "user_id", 0);
                }
            }

            // Runs for every variant. if not exists leaves an existing table untouched, so after
            // this step every upgraded file holds wzys_goods_message_detail.
            db.execSQL(wzys_goods_message_detail_tab);
        }

        // Adds JmGroupID, the newest project column, so upgraded files match the fresh project
        // DDL.
        if (oldVersion < 28) {
            if (DbCheckUtil.tabbleIsExist(db, "project")) {
                if (!DbCheckUtil.checkColumnExist(db, "project", "JmGroupID")) {
                    DbCheckUtil.updateTable(db, "project", "JmGroupID", 0);
                }
            }
        }
    }

    static {
        // This block comes after every field declaration, and static initializers run in source
        // order. A field initializer declared above it would run first and be overwritten here.
        // The strings are therefore set before any constructor, onCreate or onUpgrade call.
        initSqlStr();
    }
}
