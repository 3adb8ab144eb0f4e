/*
 * Creates the messenger's PostgreSQL tables and indexes when they are absent, and takes
 * timestamped snapshot copies of the user, class, rule-holder and IP-phone tables before removing
 * their marked rows. The schema statements are static strings, and the private createTable runs
 * them in a fixed order, first asking hasTable or hasIndex whether the name is already in the
 * pg_tables or pg_indexes catalog and logging instead of creating when it is. Rerunning it skips
 * existing objects. The snapshot methods copy a live table with CREATE TABLE AS SELECT into a name
 * built from getDateString, delete the rows that carry a marker value, and return the copy's name;
 * tempTableDelete later drops copies whose names fit that pattern. The public methods borrow a
 * connection from the shared pool, hand it to the private helpers, and close it in a finally
 * block.
 */
package belrolia.messager.common.db.init;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPool;

/**
 * PostgreSQL용 DB 초기화 SQL문을 담고 있음
 */
public class PostgresqlInitDB extends InitDB {
    /**
     * All messages go to the shared "belrolia_log" logger. An existing object is logged at error
     * level even though creation is skipped normally.
     */
    private Logger logger = Logger.getLogger("belrolia_log");

    // DB 커넥션 객체
    private DBConnectionPool dbConnectionPool = null;

    // 테이블 등록 확인 SQL문
    private static final String searchTable 
        = "select * from pg_tables where tablename = ?";
    // 인덱스 등록 확인 SQL문
    private static final String searchIndex 
        = "select * from pg_indexes where indexname = ?";

    // 부서정보 테이블 SQL문
    private static final String tbl_org_group 
        = "CREATE TABLE tbl_org_group ("
        + "    org_group_code  varchar(10),"
        + "    org_group_name  varchar(800),"
        + "  org_caption     varchar(800),"
        + "  domain_name     varchar(50),"
        + "    user_writetime  varchar(20)"
        + "  ) ";
    /**
     * A unique index on org_group_code makes PostgreSQL reject a second row with the same code. If
     * the table already holds duplicate codes when this runs, the CREATE UNIQUE INDEX fails with
     * an SQLException, and that stops the rest of createTable.
     */
    private static final String tbl_org_group_idx1 
        = "CREATE UNIQUE INDEX tbl_org_group_idx1 ON tbl_org_group ("
        + "   org_group_code "
        + ") ";

    // 사용자 정보 테이블 SQL문
    private static final String tbl_users 
        = "CREATE TABLE tbl_users ("
        + "   org_group_code        varchar(10),"
        + "    user_id               varchar(50), "
        + "    user_tweet_id         varchar(100), "
        + "    user_jumin            varchar(50), "
        + "    user_certnum          varchar(50), "
        + "    user_name             varchar(500), "
        + "    user_gbl_name         varchar(500), "
        + "    user_etc_name         varchar(500), "
        + "    user_pass             varchar(100), "
        + "    user_paycl_name       varchar(500), "
        + "    user_payra_name       varchar(500), "
        + "    user_class_name       varchar(500), "
        + "    user_org_group_code   varchar(10), "
        + "    user_group_code       varchar(50), "
        + "    user_group_name       varchar(800),"
        + "   user_add_group_code1  varchar(50), "
        + "    user_add_group_name1  varchar(800),"
        + "   user_add_group_code2  varchar(50), "
        + "    user_add_group_name2  varchar(800),"
        + "   user_add_group_code3  varchar(50), "
        + "    user_add_group_name3  varchar(800),"
        + "   user_address          varchar(100), "
        + "    user_zipno            varchar(10),"
        + "    user_birthday         varchar(8),"
        + "    user_birth_gubun      varchar(1),"
        + "    user_tel_home         varchar(30),"
        + "    user_tel_office       varchar(30),"
        + "    user_tel_company      varchar(30),"
        + "    user_tel_mobile       varchar(30),"
        + "    user_tel_fax          varchar(30),"
        + "    user_tel_roming       varchar(30),"
        + "    user_tel_ipphone      varchar(30),"
        + "    user_remote_tel_ipphone varchar(30),"
        + "  user_ipphone_hostname varchar(50),"
        + "    user_ipphone_dbgroup  varchar(50),"
        + "    user_tel_ipphone_trk  varchar(20),"
        + "    user_tel_ipphone_chl  varchar(10),"
        + "    user_tel_ipphone_ip   varchar(30),"
        + "    user_tel_ipphone_kind varchar(50),"
        + "    user_ipphone_fwd      varchar(200),"
        + "   user_xml_pic          varchar(400), "
        + "    user_use_xml          varchar(1),"
        + "    user_email            varchar(60),"
        + "    user_homepage         varchar(100),"
        + "   user_certify          varchar(1), "
        + "    user_bigo             varchar(1000),"
        + "   user_picture_pos      varchar(400), "
        + "    user_gubun            varchar(1),"
        + "   user_view_org_groups  text, "
        + "    user_mobile_use       varchar(1),"
        + "    user_caption1         varchar(100),"
        + "    user_caption2         varchar(100),"
        + "    user_caption3         varchar(100),"
        + "    user_caption4         varchar(100),"
        + "    user_caption5         varchar(100),"
        + "    user_field1           varchar(500),"
        + "    user_field2           varchar(500),"
        + "    user_field3           varchar(500),"
        + "    user_field4           varchar(500),"
        + "    user_field5           varchar(500),"
        + "    user_empno            varchar(50), "
        + "   user_writetime        varchar(20)"
        + "   ) ";
    /**
     * Unique on user_id, so there is at most one tbl_users row per id. The correlated subquery in
     * createIpphoneTable relies on this because it compares against a single user_id value. All
     * index names here are lower case, which matches how PostgreSQL stores unquoted identifiers in
     * pg_indexes, so the hasIndex lookups find them.
     */
    private static final String tbl_users_idx1 
        = "CREATE UNIQUE INDEX tbl_users_idx1 ON tbl_users ("
        + "    user_id "
        + ") ";
    /**
     * A plain index that allows many users to share a group code. It serves lookups by
     * user_group_code without enforcing anything.
     */
    private static final String tbl_users_idx2 
        = "CREATE INDEX tbl_users_idx2 ON tbl_users ("
        + "    user_group_code "
        + ") ";
    /**
     * Indexes the user_certify flag. createUserTable deletes rows by this column, with value '1'.
     */
    private static final String tbl_users_idx3 
        = "CREATE INDEX tbl_users_idx3 ON tbl_users ("
        + "    user_certify "
        + ") ";    
    /**
     * A composite index with org_group_code first. It can serve lookups by organisation alone or
     * by organisation and user id together. createUserTable(orgCode) filters on org_group_code
     * together with user_certify.
     */
    private static final String tbl_users_idx4 
        = "CREATE INDEX tbl_users_idx4 ON tbl_users ("
        + "    org_group_code, user_id "
        + ") ";    
    /**
     * A non-unique index on user_name, for searches by name.
     */
    private static final String tbl_users_idx5 
        = "CREATE INDEX tbl_users_idx5 ON tbl_users ("
        + "    user_name"
        + ") ";    
    /**
     * A non-unique index on user_ipphone_hostname.
     */
    private static final String tbl_users_idx6 
        = "CREATE INDEX tbl_users_idx6 ON tbl_users ("
        + "    user_ipphone_hostname"
        + ") ";

    // 사용자가 사용하는 개인 주소록 SQL문
    private static final String tbl_contacts 
        = "CREATE TABLE tbl_contacts ("
        + "   user_id             varchar(50),"
        + "   user_hash           varchar(32),"
        + "   user_contacts       text,"
        + "       user_writetime      varchar(20)"
        + "  ) ";
    /**
     * Unique on user_id, so there is a single address-book row per user, holding the whole list in
     * the user_contacts text column.
     */
    private static final String tbl_contacts_idx1 
        = "CREATE UNIQUE INDEX tbl_contacts_idx1 ON tbl_contacts ("
        + "          user_id"
        + ") ";

    // 사용자가 사용하는 별칭 SQL문
    private static final String tbl_alias 
        = "CREATE TABLE tbl_alias ("
        + "   user_id             varchar(50), "
        + "    user_svr_box_info   varchar(200), "
        + "   user_aliasname      varchar(1000),"
        + "   user_writetime      varchar(20) "
        + "   ) ";
    /**
     * Unique on user_id, giving at most one alias row per user.
     */
    private static final String tbl_alias_idx1 
        = "CREATE UNIQUE INDEX tbl_alias_idx1 ON tbl_alias ("
        + "   user_id "
        + ") ";

    // 조직정보 테이블 SQL문
    private static final String tbl_class = 
          "CREATE TABLE tbl_class ("
        + "   class_id             Integer, "
        + "       class_kind           varchar(1), "
        + "       class_upper_class_id Integer,    "
        + "       class_org_group_code varchar(10), "
        + "       class_group_code     varchar(50), "
        + "    class_group_name     varchar(800), "
        + "  class_upper_group_code varchar(50), "
        + "  class_user_id        varchar(50), "
        + "    class_user_name      varchar(500), "
        + "   class_order_no       Integer,   "
        + "     class_level          Integer,   "
        + "     class_rule_code      varchar(32), "
        + "    class_field1         text, "
        + "    class_field2         text, "
        + "    class_field3         text, "
        + "    class_field4         text, "
        + "    class_field5         text, "
        + "    class_gubun          varchar(1), "
        + "   user_writetime       varchar(20) "
        + "   ) ";
    /**
     * Uniqueness covers the pair of class_id and class_org_group_code. The same class_id may
     * therefore repeat across organisations but not within one. For example, class 5 may exist in
     * org A and in org B, but not twice in org A.
     */
    private static final String tbl_class_idx1 = 
          "CREATE UNIQUE INDEX tbl_class_idx1 ON tbl_class ("
        + "   class_id,  "
        + "              class_org_group_code "
        + ") ";
    /**
     * Column order matches a query that lists the entries under one parent within an organisation,
     * grouped by class_kind and sorted by class_order_no. The leading org column is needed for the
     * index to help.
     */
    private static final String tbl_class_idx2 = 
          "CREATE INDEX tbl_class_idx2 ON tbl_class ("
        + "   class_org_group_code,  "
        + "   class_upper_class_id,  "
        + "   class_kind,"
        + "            class_order_no "
        + ") ";
    /**
     * Looks up a class row by organisation plus group code; this index does not enforce
     * uniqueness.
     */
    private static final String tbl_class_idx3 = 
          "CREATE INDEX tbl_class_idx3 ON tbl_class ("
        + "   class_org_group_code,   "
        + "   class_group_code "
        + ") ";
    /**
     * Finds class rows that point at a given user id.
     */
    private static final String tbl_class_idx4 = 
          "CREATE INDEX tbl_class_idx4 ON tbl_class ("
        + "   class_user_id"
        + ") ";

    // sql connector DB정보 테이블 SQL문
    private static final String tbl_db_info 
        = "CREATE TABLE tbl_db_info ("
        + "   db_key               varchar(32), "
        + "   db_kind              varchar(50), "
        + "   db_ip                varchar(100), "
        + "   db_port              varchar(10), "
        + "   db_sid               varchar(100), "
        + "   db_user              varchar(50), "
        + "   db_passwd            varchar(50), "
        + "   db_property          varchar(400), "
        + "   db_comment           varchar(400), "
        + "   user_writetime       varchar(20) "
        + "   ) ";
    /**
     * Unique on db_key, so each connector database entry is addressed by a single key. tbl_db_sql
     * rows refer to it through their own db_key column.
     */
    private static final String tbl_db_info_idx1 
        = "CREATE UNIQUE INDEX tbl_db_info_idx1 ON tbl_db_info ("
        + "   db_key "
        + ") ";

    // SQL Connector SQL 정보 테이블 SQL문
    private static final String tbl_db_sql 
        = "CREATE TABLE tbl_db_sql ("
        + "   sql_key              varchar(32),"
        + "   sql_kind             varchar(20),"
        + "   sql_comment          varchar(200), "
        + "   db_key               varchar(32), "
        + "   run_yn               integer, "
        + "   run_term             integer, "
        + "   dest_code            varchar(32), "
        + "   dest_name            varchar(50), "
        + "   sql_text             text, "
        + "   sql_user_text        text, "
        + "   user_writetime       varchar(20) "
        + "  ) ";
    /**
     * Unique on sql_key, so each stored SQL entry has its own key.
     */
    private static final String tbl_db_sql_idx1 
        = "CREATE UNIQUE INDEX tbl_db_sql_idx1 ON tbl_db_sql ("
        + "   sql_key "
        + ") ";
    /**
     * A non-unique index on sql_kind, so several SQL entries may share a kind.
     */
    private static final String tbl_db_sql_idx2 
        = "CREATE INDEX tbl_db_sql_idx2 ON tbl_db_sql ("
        + "   sql_kind "
        + ") ";
    /**
     * Indexes db_key, which is the column that links an SQL entry back to tbl_db_info.
     */
    private static final String tbl_db_sql_idx3 
        = "CREATE INDEX tbl_db_sql_idx3 ON tbl_db_sql ("
        + "   db_key"
        + ") ";

    // 역할/기능 테이블 SQL문
    private static final String tbl_rule_functions 
        = "CREATE TABLE tbl_rule_functions ("
        + "   func_code            varchar(32),"
        + "   func_kind            varchar(20),"
        + "   func_name            varchar(200), "
        + "   allow_dup            integer, "
        + "   func_field1          varchar(100),"
        + "   func_field2          varchar(100),"
        + "   default_value        varchar(100), "
        + "    user_writetime       varchar(20) "
        + "  ) ";
    /**
     * Uniqueness is on the func_code and func_kind pair, so the same code may appear under
     * different kinds.
     */
    private static final String tbl_rule_functions_idx1 
        = "CREATE UNIQUE INDEX tbl_rule_functions_idx1 ON tbl_rule_functions ("
        + "   func_code, "
        + "   func_kind "
        + ") ";

    // 역할 테이블 SQL문
    private static final String tbl_rules 
        = "CREATE TABLE tbl_rules ("
        + "   rule_code            varchar(32),"
        + "   rule_name            varchar(50), "
        + "   lang_name            varchar(50), "
        + "   rule_order           integer, "
        + "    user_writetime       varchar(20) "
        + "  ) ";
    /**
     * Not unique, so repeated rule_code and rule_name pairs are accepted.
     */
    private static final String tbl_rules_idx1 
        = "CREATE INDEX tbl_rules_idx1 ON tbl_rules ("
        + "   rule_code, "
        + "   rule_name "
        + ") ";

    // 역할 및 기능 연결 테이블 SQL문
    private static final String tbl_rule_and_func 
        = "CREATE TABLE tbl_rule_and_func ("
        + "   rule_func_key      varchar(32), "
        + "    rule_code          varchar(32), "
        + "    func_code          varchar(32), "
        + "    func_value1        varchar(1000), "
        + "    func_value2        varchar(1000), "
        + "    func_order         integer, "
        + "   user_writetime     varchar(20) "
        + "   ) ";
    /**
     * Serves lookups of the functions attached to a rule, by rule_code and then func_code. It is
     * not unique, so a rule may list the same function more than once.
     */
    private static final String tbl_rule_and_func_idx1 
        = "CREATE INDEX tbl_rule_and_func_idx1 ON tbl_rule_and_func ("
        + "    rule_code, "
        + "   func_code "
        + ") ";
    /**
     * A non-unique index on rule_func_key.
     */
    private static final String tbl_rule_and_func_idx2 
        = "CREATE INDEX tbl_rule_and_func_idx2 ON tbl_rule_and_func ("
        + "    rule_func_key "
        + ") ";

    /**
     * Holds per-user counters in month_cnt and use_cnt. The only index on this table is
     * non-unique, so more than one row per user_id is accepted.
     */
    private static final String tbl_sms_use 
    = "CREATE TABLE tbl_sms_use           (                                    "
    + "   user_id             varchar(50), "
    + "   month_cnt           Integer, "
    + "   use_cnt             Integer, "
    + "    user_writetime      varchar(20) "
    + "  );                                 ";
    /**
     * A non-unique index on user_id.
     */
    private static final String tbl_sms_use_idx1 
        = "CREATE INDEX tbl_sms_use_idx1 ON tbl_sms_use ("
        + "          user_id "
        + ");        ";
    
    // 역할 수행자 테이블 SQL문
    private static final String tbl_rule_and_user 
        = "CREATE TABLE tbl_rule_and_user      (                                     "
        + "   user_id              varchar(50), "
        + "    rule_code            varchar(32), "
        + "    rule_gubun           varchar(1), "
        + "   rule_order           integer, "
        + "    user_writetime       varchar(20) "
        + "  ) ";
    /**
     * Unique on user_id and rule_code, so a user can hold a given rule once. Inserting the same
     * pair again fails.
     */
    private static final String tbl_rule_and_user_idx1 
        = "CREATE UNIQUE INDEX tbl_rule_and_user_idx1 ON tbl_rule_and_user ("
        + "             user_id,   "
        + " rule_code "
        + ") ";
    /**
     * Serves the reverse lookup from a rule to its holders.
     */
    private static final String tbl_rule_and_user_idx2 
        = "CREATE INDEX tbl_rule_and_user_idx2 ON tbl_rule_and_user ("
        + "             rule_code "
        + ") ";

    // 전송된 쪽지 테이블 SQL문
    private static final String tbl_send_msg 
        = "CREATE TABLE tbl_send_msg ("
        + "   msg_key              varchar(32), "
        + "     send_id              varchar(50), "
        + "     send_name            varchar(100), "
        + "    recv_ids             text, "
        + "    subject              varchar(400), "
        + "    contents             text, "
        + "    send_date            varchar(20), "
        + "     user_writetime       varchar(20) "
        + "   ) ";
    /**
     * Unique on msg_key, so there is one sent-message row per key.
     */
    private static final String tbl_send_msg_idx1 
    = "CREATE UNIQUE INDEX tbl_send_msg_idx1 ON tbl_send_msg ("
        + "   msg_key "
        + ") ";
    
    // 통계 테이블 SQL문
    private static final String tbl_stat_detail 
        = "CREATE TABLE tbl_stat_detail ("
        + "   stat_date            varchar(8),         "
        + "  stat_year            varchar(4),         "
        + "  stat_month           varchar(6),         "
        + "  user_id              varchar(50),        "
        + "  first_date           varchar(20),        "
        + "  start_date           varchar(20),        "
        + "  end_date             varchar(20),        "
        + "  cnt_connect          Integer DEFAULT 0,  "
        + "  cnt_message          Integer DEFAULT 0,  "
        + "  cnt_chat             Integer DEFAULT 0,  "
        + "  cnt_file_up          Integer DEFAULT 0,  "
        + "  cnt_file_down        Integer DEFAULT 0,  "
        + "  cnt_remote           Integer DEFAULT 0,  "
        + "  cnt_video            Integer DEFAULT 0,  "
        + "  cnt_video_conf       Integer DEFAULT 0,  "
        + "  cnt_voice            Integer DEFAULT 0,  "
        + "  cnt_ipphone          Integer DEFAULT 0,  "
        + "  cnt_phone            Integer DEFAULT 0,  "
        + "  cnt_etc1             Integer DEFAULT 0,  "
        + "  cnt_etc2             Integer DEFAULT 0,  "
        + "  cnt_etc3             Integer DEFAULT 0,  "
        + "  cnt_etc4             Integer DEFAULT 0,  "
        + "  cnt_etc5             Integer DEFAULT 0,  "
        + "  dns_ip               varchar(50),         "
        + "  local_ip             varchar(50)         "
        + " ) ";
    /**
     * Unique on stat_date, user_id and dns_ip together, so a user gets one statistics row per date
     * per dns_ip value. Different dns_ip values for the same user and date produce separate rows.
     */
    private static final String tbl_stat_detail_idx1 
        = "CREATE UNIQUE INDEX tbl_stat_detail_idx1 ON tbl_stat_detail ("
        + "   stat_date, "
        + "   user_id, "
        + "     dns_ip "
        + ") ";
    /**
     * A non-unique index on stat_year and user_id, for queries that span a year.
     */
    private static final String tbl_stat_detail_idx2 
    = "CREATE INDEX tbl_stat_detail_idx2 ON tbl_stat_detail ("
        + "   stat_year, "
        + "   user_id "
        + ") ";
    /**
     * The same as the year index, but keyed by stat_month.
     */
    private static final String tbl_stat_detail_idx3 
    = "CREATE INDEX tbl_stat_detail_idx3 ON tbl_stat_detail ("
        + "   stat_month, "
        + "   user_id "
        + ") ";
    
    // 옵저빙 쪽지
    private static final String tbl_observer_msg 
        = "CREATE TABLE tbl_obs_msg ("
        + "   key_date             varchar(20), "
        + "  gubun                varchar(10), "
        + "  send_id              varchar(50), "
        + "  send_name            varchar(100), "
        + "  obs_date             varchar(8), "
        + "  send_date            varchar(20), "
        + "  encrypt_kind         varchar(10), "
        + "  encrypt_key          varchar(128), "
        + "  encrypt_otp          varchar(128), "
        + "  subject              varchar(400), "
        + "  contents             text, "
        + "  recv_ids             text, "
        + "  recv_names           text, "
        + "  attatch_files        text "
        + "  ) ";
    /**
     * The table is created from the constant tbl_observer_msg, whose statement names the table
     * tbl_obs_msg. This index and the existence check both use tbl_obs_msg.
     */
    private static final String tbl_obs_msg_idx1 
        = "CREATE INDEX tbl_obs_msg_idx1 ON tbl_obs_msg ("
        + "   key_date, "
        + "  gubun, "
        + "     send_id "
        + ") ";
    /**
     * Puts gubun first, for lookups by kind and observation date.
     */
    private static final String tbl_obs_msg_idx2 
    = "CREATE INDEX tbl_obs_msg_idx2 ON tbl_obs_msg ("
        + "   gubun, "
        + "     obs_date, "
        + "   send_id "
        + ") ";
    
    // 옵저빙 채팅
    private static final String tbl_observer_chat
        = "CREATE TABLE tbl_obs_chat ("
        + "   key_date             varchar(20), "        
        + "  send_id              varchar(50), "
        + "  send_name            varchar(100), "
        + "  room_key             varchar(150), "
        + "  obs_date             varchar(8), "
        + "  send_date            varchar(20), "
        + "  encrypt_kind         varchar(10), "
        + "  encrypt_key          varchar(128), "
        + "  encrypt_otp          varchar(128), "
        + "  contents             text, "
        + "  recv_ids             text, "
        + "  recv_names           text "
        + "  ) ";
    /**
     * Like the message table, the chat table comes from tbl_observer_chat, which creates
     * tbl_obs_chat.
     */
    private static final String tbl_obs_chat_idx1 
    = "CREATE INDEX tbl_obs_chat_idx1 ON tbl_obs_chat ("
        + "   key_date, "
        + "  send_id "
        + ") ";
    /**
     * Finds the observed chat lines of one room by room_key.
     */
    private static final String tbl_obs_chat_idx2 
    = "CREATE INDEX tbl_obs_chat_idx2 ON tbl_obs_chat ("
        + "   room_key "
        + ") ";    
    /**
     * A non-unique index on obs_date and send_id.
     */
    private static final String tbl_obs_chat_idx3 
    = "CREATE INDEX tbl_obs_chat_idx3 ON tbl_obs_chat ("
        + "   obs_date, "
        + "  send_id "
        + ") ";
   
    // 버튼 그룹 정보 
    private static final String tbl_btn_group 
        = "CREATE TABLE tbl_btn_group ("
        + "   group_code    varchar(32), "
        + "     group_kind    varchar(1), "
        + "     group_name    varchar(200), "
        + "  group_ver     integer "
        + "  ) ";
    /**
     * Unique on group_code, so there is one button-group row per code.
     */
    private static final String tbl_btn_group_idx1 
        = "CREATE UNIQUE INDEX tbl_btn_group_idx1 ON tbl_btn_group ("
        + "   group_code "
        + ") ";

    // 버튼 그룹-버튼 연결 정보
    private static final String tbl_btn_group_and_btn 
        = "CREATE TABLE tbl_btn_group_and_btn ("
        + "    group_code           varchar(32), "
        + "     btn_kind             varchar(1), "
        + "    btn_code             varchar(32), "
        + "   btn_order            integer "
        + "  ) ";
    /**
     * Unique on group_code, btn_kind and btn_code, so a group lists a given button of a given kind
     * once.
     */
    private static final String tbl_btn_group_and_btn_idx1 
        = "CREATE UNIQUE INDEX tbl_btn_group_and_btn_idx1 ON tbl_btn_group_and_btn ("
        + "    group_code, btn_kind, btn_code "
        + ") ";
    /**
     * Looks up by group and button without btn_kind. The same pair may repeat under different
     * kinds.
     */
    private static final String tbl_btn_group_and_btn_idx2 
        = "CREATE INDEX tbl_btn_group_and_btn_idx2 ON tbl_btn_group_and_btn ("
        + "    group_code, btn_code "
        + ") ";
 
    // 기능버튼 테이블
    private static final String tbl_func_btn 
        = "CREATE TABLE tbl_func_btn ("
        + "   btn_code             varchar(32), "
        + "  btn_name             varchar(200), "
        + "  btn_type             varchar(10), "
        + "  btn_delimeter        varchar(1), "
        + "  btn_url_exe          varchar(1000), "
        + "  btn_url_exe_opt      varchar(400), "
        + "  btn_popup_name       varchar(200), "
        + "  btn_popup_url        varchar(1000), "
        + "  btn_popup_opt        varchar(400), "
        + "  btn_visible          varchar(1), "
        + "  btn_use_popup        varchar(1), "
        + "  btn_select_user      varchar(1), "
        + "  btn_in_messenger     varchar(1), "
        + "  btn_use_svrfile      varchar(1), "
        + "  btn_svr_file         varchar(1000), "
        + "  btn_svr_run_exe      varchar(1000), "
        + "  btn_svr_filesize     Integer, "
        + "  btn_size             Integer, "
        + "  btn_svr_ver          varchar(10), "
        + "  btn_comment          varchar(400), "
        + "  btn_bitmap           text "
        + " ) ";        
    /**
     * Unique on btn_code for function buttons.
     */
    private static final String tbl_func_btn_idx1 
        = "CREATE UNIQUE INDEX tbl_func_btn_idx1 ON tbl_func_btn ("
        + "   btn_code "
        + ") ";
 
    // 현황정보버튼 테이블
    private static final String tbl_count_btn 
        = "CREATE TABLE tbl_count_btn ("
        + "   btn_code             varchar(32), "
        + "  btn_name             varchar(200), "
        + "  btn_method           varchar(10), "
        + "  btn_url_exe          varchar(1000), "
        + "  btn_url_exe_opt      varchar(400), "
        + "  btn_view_url         varchar(1000), "
        + "  btn_view_opt         varchar(400), "
        + "  btn_comment          varchar(400), "
        + "  btn_bitmap           text "
        + " ) ";
    /**
     * Unique on btn_code for count buttons. This is separate from tbl_func_btn, so the same code
     * may appear in both tables.
     */
    private static final String tbl_count_btn_idx1 
        = "CREATE UNIQUE INDEX tbl_count_btn_idx1 ON tbl_count_btn ("
        + "   btn_code "
        + ") ";
    
    // 도메인 정보 
    private static final String tbl_domains 
        = "CREATE TABLE tbl_domains ("
       + "   domain_name       varchar(100), "
       + "  domain_code       varchar(100), "
       + "  domain_order      Integer, "
       + "  domain_auth_kind  varchar(200) "
       + ") ";
    
    // 파일 박스
    private static final String tbl_file_box 
    = "CREATE TABLE tbl_file_box ("
        + "   owner_user_id       varchar(50), "
        + "  file_id             varchar(20), "
        + "  file_kind           varchar(1), "
        + "  file_upper_id       varchar(20), "
        + "  folder_name         varchar(1000), "
        + "  file_name           varchar(100), "
        + "  file_name_text      varchar(100), "
        + "  file_date           varchar(40), "
        + "  file_size           Integer, "
        + "  file_max_size       Integer, "
        + "  file_use_size       Integer, "
        + "  file_ip             varchar(30), "
        + "  file_port           varchar(10), "
        + "  write_user_id       varchar(50), "
        + "  download_cnt        Integer "
        + "  ) ";
    
    /**
     * Not unique, so file_id alone does not guarantee a single row.
     */
    private static final String tbl_file_box_idx1 
        = "CREATE INDEX tbl_file_box_idx1 ON tbl_file_box ("
        + "   file_id "
        + ") ";        

    /**
     * Lists the files of one owner by owner_user_id.
     */
    private static final String tbl_file_box_idx2 
        = "CREATE INDEX tbl_file_box_idx2 ON tbl_file_box ("
        + "   owner_user_id "
        + ") ";

    /**
     * Unique on folder_name and file_name, so a file name may repeat in different folders but not
     * within one folder. For example, two files named a.txt may sit in folders x and y, but not
     * twice in x.
     */
    private static final String tbl_file_box_idx3 
        = "CREATE UNIQUE INDEX tbl_file_box_idx3 ON tbl_file_box ("
        + "   folder_name, file_name "
        + ") ";
    
    // 파일 박스 공유 권한
    private static final String tbl_file_box_acs 
        = "CREATE TABLE tbl_file_box_acs ("
        + "   file_id             varchar(20), "
        + "  user_id             varchar(50), "
        + "  acs_opt             varchar(10) "
        + "  ) ";
        
    /**
     * Unique on file_id and user_id, so one access option is stored per user per file.
     */
    private static final String tbl_file_box_acs_idx1 
        = "CREATE UNIQUE INDEX tbl_file_box_acs_idx1 ON tbl_file_box_acs ("
        + "        file_id, user_id "
        + ") ";        

    // 룸 
    private static final String tbl_room_mst 
        = "CREATE TABLE tbl_room_mst ("
        + "   room_key         varchar(100), "
        + "  room_subject     varchar(300), "
        + "  room_pass        varchar(50), "
        + "  room_content     text, "
        + "  room_open        Integer, "
        + "  room_count       Integer, "
        + "  room_create_time varchar(40), "
        + "  room_end_time    varchar(40), "
        + "  room_use_time    varchar(40), "
        + "  owner_user_id    varchar(40), "
        + "  owner_user_name  varchar(200) "
        + "  ) ";
    
    /**
     * Unique on room_key, giving one master row per room.
     */
    private static final String tbl_room_mst_idx1 
        = "CREATE UNIQUE INDEX tbl_room_mst_idx1 ON tbl_room_mst ("
        + "        room_key "
        + ") ";   
    
    // 과금 기록 
    private static final String tbl_bill_detail 
    = "CREATE TABLE tbl_bill_detail ("
        + "   bill_date            varchar(20),  "
        + "    call_id              varchar(50),  "
        + "    user_id              varchar(50),  "
        + "    call_inout           varchar(1),  "
        + "    calling_num          varchar(20),  "
        + "    called_num           varchar(20),  "
        + "    start_time           varchar(20),  "
        + "    connect_time         varchar(20),  "
        + "    clear_time           varchar(20),  "
        + "    calling_time         Integer "
        + ") ";
        
    /**
     * A non-unique index on bill_date and calling_num.
     */
    private static final String tbl_bill_detail_idx1 
        = "CREATE INDEX tbl_bill_detail_idx1 ON tbl_bill_detail ("
        + "   bill_date, calling_num "
        + ") ";          

    /**
     * A non-unique index on user_id for call-billing rows.
     */
    private static final String tbl_bill_detail_idx2 
        = "CREATE INDEX tbl_bill_detail_idx2 ON tbl_bill_detail ("
        + "   user_id "
        + ") ";
    
    
    /**
     * PostgresqlInitDB 생성자
     * @param dbConnectionPool DB 커넥션 객체
     */
    PostgresqlInitDB(DBConnectionPool dbConnectionPool) {
        // The constructor is package-private, so it is created from inside this package. The pool
        // must be non-null before any public method runs, because each of those methods calls
        // getConnection on it.
        this.dbConnectionPool = dbConnectionPool;
    }

    /**
     * DB에 같은이름의 테이블이 있는지 확인
     * @param tableName 확인할 테이블명
     * @param dbCon DB 커넥션 정보
     * @return 테이블 존재 여부
     * @exception SQLException
     */
    private boolean hasTable(String tableName, Connection dbCon)
            throws SQLException {
        // The table name is bound as a parameter, not concatenated into the SQL. The query does
        // not filter on schemaname, so a table with this name in any schema counts as present.
        PreparedStatement pst = dbCon.prepareStatement(searchTable);
        pst.setString(1, tableName);
        ResultSet resultSet = pst.executeQuery();

        boolean result = false;
        // A single returned row is enough to answer true, and the row's contents are ignored. For
        // example, an existing tbl_users gives one row, so the method returns true.
        if (resultSet.next()) {
            result = true;
        } else {
            result = false;
        }

        // Closes the cursor and statement before returning. Only the borrowed connection stays
        // open, so the caller can go on to the next check.
        resultSet.close();
        pst.clearBatch();
        pst.close();
        return result;
    }

    /**
     * DB에 같은이름의 인덱스가 있는지 확인
     * @param indexName 확인할 인덱스명
     * @param dbCon DB 커넥션 정보
     * @return 인덱스 존재 여부
     * @exception SQLException
     */
    private boolean hasIndex(String indexName, Connection dbCon)
            throws SQLException {
        // Works the same way as hasTable, but against pg_indexes.indexname, also without a schema
        // filter. Index names are global within a schema in PostgreSQL, so they are checked by
        // name alone.
        PreparedStatement pst = dbCon.prepareStatement(searchIndex);
        pst.setString(1, indexName);
        ResultSet resultSet = pst.executeQuery();

        boolean result = false;
        if (resultSet.next()) {
            result = true;
        } else {
            result = false;
        }

        resultSet.close();
        pst.clearBatch();
        pst.close();
        return result;
    }

    /**
     * sql문 실행
     * @param sql 실행할 sql문
     * @param dbCon DB 커넥션 정보
     * @exception SQLException
     */
    private void executeSQL(String sql, Connection dbCon) throws SQLException {
        // Runs a statement that has no placeholders. createTable uses it for DDL, and the snapshot
        // methods use it for DDL, the unparameterised DELETEs and DROP TABLE. The caller's
        // connection is left open.
        PreparedStatement pst = dbCon.prepareStatement(sql);
        pst.execute();

        pst.clearBatch();
        pst.close();
    }

    /**
     * 파라미터 하나를 바인딩하여 sql문 실행
     * @param sql 실행할 sql문
     * @param param 바인딩할 값
     * @param dbCon DB 커넥션 정보
     * @exception SQLException
     */
    private void executeSQL(String sql, String param, Connection dbCon) throws SQLException {
        // Binds param to the single '?' placeholder as a string. It is used where an organisation
        // code filters a DELETE, so the code never becomes part of the SQL text.
        PreparedStatement pst = dbCon.prepareStatement(sql);
        pst.setString(1, param);
        pst.execute();

        pst.clearBatch();
        pst.close();
    }

    /**
     * DB 테이블, 인덱스 등록
     * @exception SQLException
     */
    @Override
    public void createTable() throws SQLException {
        // Borrows one connection and hands it to the private overload, so every existence check
        // and CREATE statement runs on that same connection.
        Connection dbCon = dbConnectionPool.getConnection();
        try {
            // If any step throws SQLException, the remaining tables and indexes are not attempted
            // and the exception propagates to the caller.
            createTable(dbCon);
        } finally {
            // Runs in the finally block, so the connection goes back even when a CREATE statement
            // fails partway through.
            dbCon.close();
            dbCon = null;
        }
    }

    /**
     * DB 테이블, 인덱스 등록
     * @param dbCon DB 커넥션 정보
     * @exception SQLException
     */
    private void createTable(Connection dbCon) throws SQLException {
        //
        // tbl_org_group 등록
        //
        if (!hasTable("tbl_org_group", dbCon)) {
            // The existence check comes first so that running this on a database that already has
            // the schema only logs, and does not fail on a duplicate CREATE TABLE.
            executeSQL(tbl_org_group, dbCon);
        } else {
            logger.error("can't create table : has a tbl_org_group table");
        }

        //
        // tbl_org_group 등록
        //
        if (!hasTable("tbl_org_group", dbCon)) {
            executeSQL(tbl_org_group, dbCon);
        } else {
            logger.error("can't create table : has a tbl_org_group table");
        }
        
        // tbl_org_group 인덱스 등록
        if (!hasIndex("tbl_org_group_idx1", dbCon)) {
            // Each index is created after its table because CREATE INDEX on a missing table fails.
            // Moving an index block above its table block would break a fresh install.
            executeSQL(tbl_org_group_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_org_group_idx1 index");
        }

        //
        // tbl_users 등록
        //
        if (!hasTable("tbl_users", dbCon)) {
            // The user table is created without a primary key. Uniqueness of user_id comes only
            // from tbl_users_idx1 below.
            executeSQL(tbl_users, dbCon);
        } else {
            logger.error("can't create table : has a tbl_users table");
        }

        // tbl_users 인덱스 등록
        if (!hasIndex("tbl_users_idx1", dbCon)) {
            // Index checks do not depend on the table check. An older database that already has
            // the table but lacks this index still gets the index on the next run.
            executeSQL(tbl_users_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_users_idx1 index");
        }
        if (!hasIndex("tbl_users_idx2", dbCon)) {
            executeSQL(tbl_users_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_users_idx2 index");
        }        
        if (!hasIndex("tbl_users_idx3", dbCon)) {
            executeSQL(tbl_users_idx3, dbCon);
        } else {
            logger.error("can't create index : has a tbl_users_idx3 index");
        }        
        if (!hasIndex("tbl_users_idx4", dbCon)) {
            executeSQL(tbl_users_idx4, dbCon);
        } else {
            logger.error("can't create index : has a tbl_users_idx4 index");
        }        
        if (!hasIndex("tbl_users_idx5", dbCon)) {
            executeSQL(tbl_users_idx5, dbCon);
        } else {
            logger.error("can't create index : has a tbl_users_idx5 index");
        }
        if (!hasIndex("tbl_users_idx6", dbCon)) {
            executeSQL(tbl_users_idx6, dbCon);
        } else {
            logger.error("can't create index : has a tbl_users_idx6 index");
        }

        //개인주소록 등록
        if (!hasTable("tbl_contacts", dbCon)) {
            // The table and index checks are separate, so an existing table whose index is missing
            // still gets the index.
            executeSQL(tbl_contacts, dbCon);
        } else {
            logger.error("can't create table : has a tbl_contacts table");
        }
        
        // tbl_contacts 인덱스 등록
        if (!hasIndex("tbl_contacts_idx1", dbCon)) {
            executeSQL(tbl_contacts_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_contacts_idx1 index");
        }
        //별칭 등록
        if (!hasTable("tbl_alias", dbCon)) {
            executeSQL(tbl_alias, dbCon);
        } else {
            logger.error("can't create table : has a tbl_alias table");
        }
        
        // tbl_alias 인덱스 등록
        if (!hasIndex("tbl_alias_idx1", dbCon)) {
            executeSQL(tbl_alias_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_alias_idx1 index");
        }

        // tbl_class 등록
        if (!hasTable("tbl_class", dbCon)) {
            // The class table must exist before its four indexes below. The snapshot in
            // createOrgTable copies this table and then deletes from it.
            executeSQL(tbl_class, dbCon);
        } else {
            logger.error("can't create table : has a tbl_class table");
        }

        // tbl_class 인덱스 등록
        if (!hasIndex("tbl_class_idx1", dbCon)) {
            // If existing rows repeat a class_id within one organisation, this unique index fails
            // to build and createTable stops here.
            executeSQL(tbl_class_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_class_idx1 index");
        }
        if (!hasIndex("tbl_class_idx2", dbCon)) {
            executeSQL(tbl_class_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_class_idx2 index");
        }
        if (!hasIndex("tbl_class_idx3", dbCon)) {
            executeSQL(tbl_class_idx3, dbCon);
        } else {
            logger.error("can't create index : has a tbl_class_idx3 index");
        }        
        if (!hasIndex("tbl_class_idx4", dbCon)) {
            executeSQL(tbl_class_idx4, dbCon);
        } else {
            logger.error("can't create index : has a tbl_class_idx4 index");
        }        
        //sqlconnector DB 정보 등록
        if (!hasTable("tbl_db_info", dbCon)) {
            // Creates the connector database table before tbl_db_sql, whose rows refer to it
            // through db_key. No foreign key is declared, so the order matters only for
            // readability.
            executeSQL(tbl_db_info, dbCon);
        } else {
            logger.error("can't create table : has a tbl_db_info table");
        }
        
        // tbl_db_info 인덱스 등록
        if (!hasIndex("tbl_db_info_idx1", dbCon)) {
            executeSQL(tbl_db_info_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_db_info_idx1 index");
        }

        //sqlconnector SQL 등록
        if (!hasTable("tbl_db_sql", dbCon)) {
            // The SQL-entry table gets three indexes below, one of them unique on sql_key.
            executeSQL(tbl_db_sql, dbCon);
        } else {
            logger.error("can't create table : has a tbl_db_sql table");
        }
        
        // tbl_db_sql 인덱스 등록
        if (!hasIndex("tbl_db_sql_idx1", dbCon)) {
            executeSQL(tbl_db_sql_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_db_sql_idx1 index");
        }
        if (!hasIndex("tbl_db_sql_idx2", dbCon)) {
            executeSQL(tbl_db_sql_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_db_sql_idx2 index");
        }
        if (!hasIndex("tbl_db_sql_idx3", dbCon)) {
            executeSQL(tbl_db_sql_idx3, dbCon);
        } else {
            logger.error("can't create index : has a tbl_db_sql_idx3 index");
        }
        //역할/기능 테이블 등록
        if (!hasTable("tbl_rule_functions", dbCon)) {
            // The function catalogue is created before the rule and link tables.
            executeSQL(tbl_rule_functions, dbCon);
        } else {
            logger.error("can't create table : has a tbl_rule_functions table");
        }
        
        // tbl_rule_functions 인덱스 등록
        if (!hasIndex("tbl_rule_functions_idx1", dbCon)) {
            executeSQL(tbl_rule_functions_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_rule_functions_idx1 index");
        }
        
        //역할 테이블 등록
        if (!hasTable("tbl_rules", dbCon)) {
            // The only index on tbl_rules is non-unique, so rules can share a code.
            executeSQL(tbl_rules, dbCon);
        } else {
            logger.error("can't create table : has a tbl_rules table");
        }
        
        // rules 인덱스 등록
        if (!hasIndex("tbl_rules_idx1", dbCon)) {
            executeSQL(tbl_rules_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_rules_idx1 index");
        }
        //역할 기능 테이블 등록
        if (!hasTable("tbl_rule_and_func", dbCon)) {
            // The link table between rules and functions gets two non-unique indexes.
            executeSQL(tbl_rule_and_func, dbCon);
        } else {
            logger.error("can't create table : has a tbl_rule_and_func table");
        }
        
        // tbl_rule_and_func 인덱스 등록
        if (!hasIndex("tbl_rule_and_func_idx1", dbCon)) {
            executeSQL(tbl_rule_and_func_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_rule_and_func_idx1 index");
        }
        if (!hasIndex("tbl_rule_and_func_idx2", dbCon)) {
            executeSQL(tbl_rule_and_func_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_rule_and_func_idx2 index");
        }

        // tbl_sms_use 등록
        if (!hasTable("tbl_sms_use", dbCon)) {
            // This CREATE TABLE string and its index string both end in a semicolon. The driver
            // runs each as a single statement.
            executeSQL(tbl_sms_use, dbCon);
        } else {
            logger.error("can't create table : has a tbl_sms_use table");
        }

        // tbl_sms_use 인덱스 등록
        if (!hasIndex("tbl_sms_use_idx1", dbCon)) {
            executeSQL(tbl_sms_use_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_sms_use_idx1 index");
        }

        //역할 수행자 테이블 등록
        if (!hasTable("tbl_rule_and_user", dbCon)) {
            // The rule-holder table is the one that createRuleTable copies and then trims by
            // rule_gubun.
            executeSQL(tbl_rule_and_user, dbCon);
        } else {
            logger.error("can't create table : has a tbl_rule_and_user table");
        }
        
        // tbl_rule_and_user 인덱스 등록
        if (!hasIndex("tbl_rule_and_user_idx1", dbCon)) {
            executeSQL(tbl_rule_and_user_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_rule_and_user_idx1 index");
        }
        if (!hasIndex("tbl_rule_and_user_idx2", dbCon)) {
            executeSQL(tbl_rule_and_user_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_rule_and_user_idx2 index");
        }
        
        //전송된 쪽지 테이블 등록
        if (!hasTable("tbl_send_msg", dbCon)) {
            // The sent-message table gets a unique index on msg_key below.
            executeSQL(tbl_send_msg, dbCon);
        } else {
            logger.error("can't create table : has a tbl_send_msg table");
        }
        
        // tbl_send_msg 인덱스 등록
        if (!hasIndex("tbl_send_msg_idx1", dbCon)) {
            executeSQL(tbl_send_msg_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_send_msg_idx1 index");
        }
        
    	// The statistics table comes with one unique and two non-unique indexes.
    	if (!hasTable("tbl_stat_detail", dbCon)) {
            executeSQL(tbl_stat_detail, dbCon);
        } else {
            logger.error("can't create table : has a tbl_stat_detail table");
        }
        
        // tbl_stat_detail 인덱스 등록
        if (!hasIndex("tbl_stat_detail_idx1", dbCon)) {
            executeSQL(tbl_stat_detail_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_stat_detail_idx1 index");
        }
        if (!hasIndex("tbl_stat_detail_idx2", dbCon)) {
            executeSQL(tbl_stat_detail_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_stat_detail_idx2 index");
        }
        if (!hasIndex("tbl_stat_detail_idx3", dbCon)) {
            executeSQL(tbl_stat_detail_idx3, dbCon);
        } else {
            logger.error("can't create index : has a tbl_stat_detail_idx3 index");
        }
        
        // tbl_obs_msg 등록
        if (!hasTable("tbl_obs_msg", dbCon)) {
            // The check uses the name tbl_obs_msg, because that is the table the tbl_observer_msg
            // statement creates. Checking the constant's name instead would never find it.
            executeSQL(tbl_observer_msg, dbCon);
        } else {
            logger.error("can't create table : has a tbl_obs_msg table");
        }
        
        // tbl_obs_msg 인덱스 등록
        if (!hasIndex("tbl_obs_msg_idx1", dbCon)) {
            executeSQL(tbl_obs_msg_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_obs_msg_idx1 index");
        }
        if (!hasIndex("tbl_obs_msg_idx2", dbCon)) {
            executeSQL(tbl_obs_msg_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_obs_msg_idx2 index");
        }
        
        // tbl_obs_chat 등록
        if (!hasTable("tbl_obs_chat", dbCon)) {
            // As above, tbl_observer_chat creates tbl_obs_chat, which is the name checked here.
            executeSQL(tbl_observer_chat, dbCon);
        } else {
            logger.error("can't create table : has a tbl_obs_chat table");
        }
        // tbl_obs_chat 인덱스 등록
        if (!hasIndex("tbl_obs_chat_idx1", dbCon)) {
            executeSQL(tbl_obs_chat_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_obs_chat_idx1 index");
        }
        if (!hasIndex("tbl_obs_chat_idx2", dbCon)) {
            executeSQL(tbl_obs_chat_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_obs_chat_idx2 index");
        }
        if (!hasIndex("tbl_obs_chat_idx3", dbCon)) {
            executeSQL(tbl_obs_chat_idx3, dbCon);
        } else {
            logger.error("can't create index : has a tbl_obs_chat_idx3 index");
        }
    
        // 버튼 테이블
        // tbl_btn_group 등록
        if (!hasTable("tbl_btn_group", dbCon)) {
            // Button groups are created before their link table to buttons.
            executeSQL(tbl_btn_group, dbCon);
        } else {
            logger.error("can't create table : has a tbl_btn_group table");
        }
        
        // tbl_btn_group 인덱스 등록
        if (!hasIndex("tbl_btn_group_idx1", dbCon)) {
            executeSQL(tbl_btn_group_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_btn_group_idx1 index");
        }
        
        // tbl_btn_group_and_btn 등록
        if (!hasTable("tbl_btn_group_and_btn", dbCon)) {
            // This link table gets two indexes, and only the first of them is unique.
            executeSQL(tbl_btn_group_and_btn, dbCon);
        } else {
            logger.error("can't create table : has a tbl_btn_group_and_btn table");
        }
        
        // tbl_btn_group_and_btn 인덱스 등록
        if (!hasIndex("tbl_btn_group_and_btn_idx1", dbCon)) {
            executeSQL(tbl_btn_group_and_btn_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_btn_group_and_btn_idx1 index");
        }
        if (!hasIndex("tbl_btn_group_and_btn_idx2", dbCon)) {
            executeSQL(tbl_btn_group_and_btn_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_btn_group_and_btn_idx2 index");
        }
        
        // tbl_func_btn 등록
        if (!hasTable("tbl_func_btn", dbCon)) {
            // Function buttons are kept in a table separate from count buttons, each with its own
            // unique index on btn_code.
            executeSQL(tbl_func_btn, dbCon);
        } else {
            logger.error("can't create table : has a tbl_func_btn table");
        }
        
        // tbl_func_btn 인덱스 등록
        if (!hasIndex("tbl_func_btn_idx1", dbCon)) {
            executeSQL(tbl_func_btn_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_func_btn_idx1 index");
        }
        
        // tbl_count_btn 등록
        if (!hasTable("tbl_count_btn", dbCon)) {
            // Count buttons use the same unique btn_code rule as function buttons, within their
            // own table.
            executeSQL(tbl_count_btn, dbCon);
        } else {
            logger.error("can't create table : has a tbl_count_btn table");
        }
        
        // tbl_count_btn 인덱스 등록
        if (!hasIndex("tbl_count_btn_idx1", dbCon)) {
            executeSQL(tbl_count_btn_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_count_btn_idx1 index");
        }
        
        // tbl_domains 등록
        if (!hasTable("tbl_domains", dbCon)) {
            // tbl_domains is created with no index step after it.
            executeSQL(tbl_domains, dbCon);
        } else {
            logger.error("can't create table : has a tbl_domains table");
        }

        // 파일박스 등록
        if (!hasTable("tbl_file_box", dbCon)) {
            // The file-box table is followed by three indexes, the third of them unique on folder
            // and name.
            executeSQL(tbl_file_box, dbCon);
        } else {
            logger.error("can't create table : has a tbl_file_box table");
        }
        
        // 파일박스 인덱스 등록
        if (!hasIndex("tbl_file_box_idx1", dbCon)) {
            executeSQL(tbl_file_box_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_file_box_idx1 index");
        }
        
        // 파일박스 인덱스 등록
        if (!hasIndex("tbl_file_box_idx2", dbCon)) {
            executeSQL(tbl_file_box_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_file_box_idx2 index");
        }
        
        // 파일박스 인덱스 등록
        if (!hasIndex("tbl_file_box_idx3", dbCon)) {
            // If existing rows repeat a folder and name pair, this unique index fails to build and
            // the steps after it do not run.
            executeSQL(tbl_file_box_idx3, dbCon);
        } else {
            logger.error("can't create index : has a tbl_file_box_idx3 index");
        }
       
        // 파일박스 엑세스 등록
        if (!hasTable("tbl_file_box_acs", dbCon)) {
            // The access table links file ids to users, with one acs_opt per pair.
            executeSQL(tbl_file_box_acs, dbCon);
        } else {
            logger.error("can't create table : has a tbl_file_box_acs table");
        }
        
        // 파일박스 엑세스 인덱스 등록
        if (!hasIndex("tbl_file_box_acs_idx1", dbCon)) {
            executeSQL(tbl_file_box_acs_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_file_box_acs_idx1 index");
        }  
        
        // room 마스터 등록
        if (!hasTable("tbl_room_mst", dbCon)) {
            // The room master table gets a unique index on room_key below.
            executeSQL(tbl_room_mst, dbCon);
        } else {
            logger.error("can't create table : has a tbl_room_mst table");
        }

        // room 마스터 인덱스 등록
        if (!hasIndex("tbl_room_mst_idx1", dbCon)) {
            executeSQL(tbl_room_mst_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_room_mst_idx1 index");
        }
        
        // 과금로그 등록
        if (!hasTable("tbl_bill_detail", dbCon)) {
            // The billing table is the last table created.
            executeSQL(tbl_bill_detail, dbCon);
        } else {
            logger.error("can't create table : has a tbl_bill_detail table");
        }

        //과금로그 인덱스 등록
        if (!hasIndex("tbl_bill_detail_idx1", dbCon)) {
            executeSQL(tbl_bill_detail_idx1, dbCon);
        } else {
            logger.error("can't create index : has a tbl_bill_detail_idx1 index");
        }
        if (!hasIndex("tbl_bill_detail_idx2", dbCon)) {
            // This is the last step. Once it passes, every table and index listed above has either
            // been created or been found already present.
            executeSQL(tbl_bill_detail_idx2, dbCon);
        } else {
            logger.error("can't create index : has a tbl_bill_detail_idx2 index");
        }        
    }

    /**
     * 사용자 사용 테이블 생성
     * @return 사용자 사용 테이블이름
     * @exception SQLException
     */
    @Override
    public String createUserTable() throws SQLException {
        // This connection is closed in the finally block below, whether the copy and delete
        // succeed or throw.
        Connection dbCon = dbConnectionPool.getConnection();
        try {
            // The name is tbl_users_ followed by 17 digits from getDateString, at millisecond
            // resolution. A second call within the same millisecond yields the same name, and
            // CREATE TABLE then fails with an SQLException.
            String userTempTableName = new StringBuilder("tbl_users_")
                                        .append(getDateString()).toString();
            // CREATE TABLE AS SELECT copies the columns and the current rows into a new table. In
            // PostgreSQL it does not copy indexes, so the snapshot has none of the tbl_users
            // indexes.
            String tempUserTableSql = new StringBuilder("CREATE TABLE ")
                                        .append(userTempTableName).append(" AS SELECT * FROM tbl_users").toString();
            // Only rows marked with user_certify '1' are removed from the live table. Rows with
            // any other value, or with NULL, stay.
            String deleteUserTableSql = "DELETE FROM tbl_users WHERE user_certify = '1'";
            
            // The copy runs before the delete, so the snapshot still holds the rows that the next
            // statement removes from tbl_users. Swapping the two statements would lose those rows
            // from the snapshot.
            executeSQL(tempUserTableSql, dbCon);
            executeSQL(deleteUserTableSql, dbCon);
            // Returns the generated name so the caller can read the snapshot. tempTableDelete
            // later drops such tables by matching this naming pattern.
            return userTempTableName;
        } finally {
            dbCon.close();
            dbCon = null;
        }
    }
    
    /**
     * 사용자 사용 테이블 생성
     * @param orgCode 기업코드
     * @return 사용자 사용 테이블이름
     * @exception SQLException
     */
    @Override
    public String createUserTable(String orgCode) throws SQLException {
        Connection dbCon = dbConnectionPool.getConnection();
        try {
        	// Appends an underscore and the organisation code. For example, code abc gives
        	// tbl_users_ followed by 17 digits and then _abc. Unquoted, PostgreSQL folds the
        	// identifier to lower case, so code ABC is stored as _abc while the returned string
        	// keeps ABC.
        	String userTempTableName = new StringBuilder("tbl_users_")
            .append(getDateString()).append("_").append(orgCode).toString();
            String tempUserTableSql = new StringBuilder("CREATE TABLE ")
                                        .append(userTempTableName).append(" AS SELECT * FROM tbl_users").toString();
            // Org_group_code is unquoted, so PostgreSQL folds it to the org_group_code column. The
            // copy above takes every organisation's rows, while this delete removes only the
            // marked rows of the given organisation.
            String deleteUserTableSql = "DELETE FROM tbl_users WHERE user_certify = '1' and Org_group_code = ?";
            executeSQL(tempUserTableSql, dbCon);
            // The organisation code is bound to the placeholder rather than concatenated, unlike
            // in the table name above.
            executeSQL(deleteUserTableSql, orgCode, dbCon);
            return userTempTableName;
        } finally {
            dbCon.close();
            dbCon = null;
        }
    }
    
    /**
     * 부서정보 임시 테이블 생성
     * @return 부서정보 임시테이블 이름
     * @exception SQLException
     */
    @Override
    public String createOrgTable() throws SQLException {
        // Follows the same pattern as createUserTable: borrow a connection, copy the table, delete
        // the marked rows, return the name, and close in finally.
        Connection dbCon = dbConnectionPool.getConnection();
        try{
        	logger.debug("call create org table");
            // The name is tbl_class_ followed by 17 digits, which fits the tbl_class_ pattern that
            // tempTableDelete drops.
            String orgTempTableName = new StringBuilder("tbl_class_")
                                        .append(getDateString()).toString();
            String tempOrgTableSql = new StringBuilder("CREATE TABLE ")
                                        .append(orgTempTableName).append(" AS SELECT * FROM tbl_class").toString();
            // The marker here is class_gubun '1'. Class rows with other values stay in the live
            // table.
            String deleteOrgTableSql = "DELETE FROM tbl_class WHERE class_gubun = '1'";
            
            executeSQL(tempOrgTableSql, dbCon);
            executeSQL(deleteOrgTableSql, dbCon);
            return orgTempTableName;
        } finally {
            dbCon.close();
            dbCon = null;
        }
    }

    /**
     * 룰사용자 임시 테이블 생성
     * @return 룰사용자 임시테이블 이름
     * @exception SQLException
     */
    @Override
    public String createRuleTable() throws SQLException {
        // dbCon stays null until the pool hands out a connection. The loop below keeps the last
        // connection that passed testConnection.
        Connection dbCon = null;
        // The loop repeats while this flag is true. It is set to true after a failed connection
        // test and after an SQLException.
        boolean reTry = false;
        
        // 연결이 정상일 때까지 10초 간격으로 재시도
        do{
        // The loop exits only when testConnection returns true. There is no attempt limit, so
        // while the database is unreachable the call keeps retrying at 10-second intervals and
        // does not return.
        try{
        	dbCon = dbConnectionPool.getConnection();
        	if(dbConnectionPool.testConnection(dbCon)){
        	    reTry = false;
        	    // Leaves the loop with dbCon still open. The snapshot block below uses that
        	    // connection and closes it.
        	    break;
        	} else {
        		logger.error("connection retry");
                reTry = true;
                // The failed connection is closed before the wait, so it is not held for the 10
                // seconds. If close throws, the catch below handles it as another retry.
                dbCon.close();
                
                try {
                    // Sleeps 10000 milliseconds, which is 10 seconds, between attempts.
                    Thread.sleep(10000);
                } catch(InterruptedException e) {
                    // An interrupt is logged and the loop continues with the next attempt.
                    logger.error(e);
                }
        	}
        }catch(SQLException e){
        	// An SQLException from getConnection, testConnection or close is logged and treated
        	// like a failed test: a 10-second wait, then another attempt.
        	reTry = true;
        	logger.error(e);
        	
            try {
                Thread.sleep(10000);
            } catch(InterruptedException ie1) {
                logger.error(ie1);
            }
        }
        }while(reTry);
        
        try{
            // The name is tbl_rule_and_user_ followed by 17 digits, which fits the first pattern
            // in tempTableDelete.
            String ruleTempTableName = new StringBuilder("tbl_rule_and_user_")
                                            .append(getDateString()).toString();
            String tempRuleTableSql = new StringBuilder("CREATE TABLE ")
                                            .append(ruleTempTableName).append(" AS SELECT * FROM tbl_rule_and_user").toString();
            // Unlike the user and class snapshots, the marker value removed here is rule_gubun
            // '0'.
            String deleteRuleTableSql = "DELETE FROM tbl_rule_and_user WHERE rule_gubun = '0'";
            
            // The copy runs before the delete, so the snapshot keeps the rows the delete removes.
            executeSQL(tempRuleTableSql, dbCon);
            executeSQL(deleteRuleTableSql, dbCon);
            return ruleTempTableName;
        } finally {
            dbCon.close();
            dbCon = null;
        }
    }
    
    /**
     * 룰사용자 임시 테이블 생성
     * @param orgCode 기업코드
     * @return 룰사용자 임시테이블 이름
     * @exception SQLException
     */
    @Override
    public String createRuleTable(String orgCode) throws SQLException {
        Connection dbCon = dbConnectionPool.getConnection();
        try{
        	// Appends an underscore and the organisation code to the timestamp, as
        	// createUserTable(orgCode) does.
        	String ruleTempTableName = new StringBuilder("tbl_rule_and_user_")
            .append(getDateString()).append("_").append(orgCode).toString();
            String tempRuleTableSql = new StringBuilder("CREATE TABLE ")
        	.append(ruleTempTableName).append(" AS SELECT * FROM tbl_rule_and_user").toString();
            String deleteRuleTableSql = "DELETE FROM tbl_rule_and_user WHERE rule_gubun = '0'";
            executeSQL(tempRuleTableSql, dbCon);
            executeSQL(deleteRuleTableSql, dbCon);
            return ruleTempTableName;
        } finally {
            dbCon.close();
            dbCon = null;
        }
    }
    
    /**
     * IP폰 정보 임시 테이블 생성
     * @param orgCode 기업코드
     * @return IP폰 정보 임시테이블 이름
     * @exception SQLException
     */
    @Override
    public String createIpphoneTable(String orgCode) throws SQLException {
        Connection dbCon = dbConnectionPool.getConnection();
        try{
        	// The name is tbl_ipphone_info_ followed by 17 digits, an underscore and the
        	// organisation code.
        	String ruleTempTableName = new StringBuilder("tbl_ipphone_info_")
            .append(getDateString()).append("_").append(orgCode).toString();
            String tempRuleTableSql = new StringBuilder("CREATE TABLE ")
        	.append(ruleTempTableName).append(" AS SELECT * FROM tbl_ipphone_info").toString();
        	// Deletes an IP-phone row when it is marked ipphone_certify '1' and its user_id
        	// belongs to a user of the given organisation marked user_certify '1'. The =
        	// comparison needs at most one matching user, which tbl_users_idx1 guarantees. If
        	// createUserTable(orgCode) has already removed that organisation's marked users, the
        	// subquery finds none and no IP-phone row is deleted.
        	String deleteRuleTableSql = "DELETE FROM tbl_ipphone_info AS a WHERE ipphone_certify = '1' AND a.user_id = (SELECT user_id FROM tbl_users WHERE a.user_id = user_id AND user_certify = '1' AND Org_group_code = ?)";
        	executeSQL(tempRuleTableSql,dbCon);
        	// Binds the organisation code to the single placeholder inside the subquery.
        	executeSQL(deleteRuleTableSql, orgCode, dbCon);
        	return ruleTempTableName;
        } finally {
        	dbCon.close();
        	dbCon = null;
        }
    }
    
    /**
     * 임시테이블 이름 생성을 위한 날짜 생성자
     * @return 현재시간
     */
    private static String getDateString() {
        // Reads the clock once, so all the digits describe a single instant.
        Date now = new Date();
        // The pattern yields 17 digits: year, month, day, 24-hour hour, minute, second and
        // milliseconds, in the default time zone. A new formatter is built on every call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return format.format(now);
    }

    /**
     * 임시 테이블 삭제
     * @exception SQLException
     */
    @Override
    public void tempTableDelete() throws SQLException {
        // The connection, statement and cursor are opened before the try block. The finally block
        // closes all three once the scan ends.
        Connection dbCon = dbConnectionPool.getConnection();
               
        // Lists every table in pg_tables with no schema filter, so matching names in any schema
        // are considered.
        String tableListSql = "select tablename from pg_tables";
        PreparedStatement pst = dbCon.prepareStatement(tableListSql);
        ResultSet resultSet = pst.executeQuery();
        
        try {
            while(resultSet.next()){
                String tableName = resultSet.getString("tablename");
                
                // Pattern.matches must match the whole name: the prefix, at least one digit, then
                // any run of letters, underscores or the pipe character. For example,
                // tbl_rule_and_user_ followed by 17 digits and _abc matches, while the live
                // tbl_rule_and_user does not, because it has no digit.
                boolean isRuleAndUserDeleteTaget = Pattern.matches("tbl_rule_and_user_[0-9]+[_|a-z|A-Z]*", tableName);
                // tbl_users_ needs a digit right after it, so the live tbl_users table and names
                // such as tbl_users_idx1 do not match.
                boolean isUserDeleteTarget = Pattern.matches("tbl_users_[0-9]+[_|a-z|A-Z]*", tableName);
                // Matches the copies made by createOrgTable. The live tbl_class is excluded
                // because it has no trailing digits.
                boolean isClassDeleteTarget = Pattern.matches("tbl_class_[0-9]+[_|a-z|A-Z]*", tableName);
                if(isRuleAndUserDeleteTaget || isUserDeleteTarget || isClassDeleteTarget){
                    logger.debug(new StringBuilder("delete table : ").append(tableName).toString());
                    String dropTableSql = new StringBuilder("DROP TABLE ").append(tableName).toString();
                    // Drops the matched copy on the same connection while the table list is still
                    // being read.
                    executeSQL(dropTableSql, dbCon);
                }
            }
        } finally {
            // Closes the cursor, then the statement, then the connection, including when a DROP
            // TABLE throws.
            resultSet.close();
            pst.close();
            dbCon.close();
        }
    }

}
