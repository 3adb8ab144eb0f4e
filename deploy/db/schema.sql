-- PostgreSQL schema for a fresh database that every service of the messenger server can use.
--
--   createdb -h HOST -U postgres DBNAME
--   psql -h HOST -U postgres -v ON_ERROR_STOP=1 -d DBNAME -f deploy/db/schema.sql
--
-- The fetch service's disk and memory databases (FetchService disk/memory DB configs) use the same
-- chat and message tables, so this file also serves them. The sync_db archive database takes
-- archive.sql instead.
--
-- Part 1 is PostgresqlInitDB's DDL, as it is and in the order its createTable() runs it (the
-- controller runs it again at start-up; it then finds every table and index here and only logs).
-- Where the code names a column of one of these tables that the DDL lacks, an ALTER TABLE follows
-- that CREATE. Part 2 holds the tables the code reads and writes that PostgresqlInitDB does not
-- create. Dates are kept as text as the code writes them (yyyyMMddHHmmssSSS, 17 characters; an
-- unread message has msg_read_date '000000000000000000').
--
-- Not created here, because the code makes them at run time: the snapshot tables
-- tbl_users_<date>[_<org>], tbl_class_<date>, tbl_rule_and_user_<date>[_<org>] and
-- tbl_ipphone_info_<date>_<org> (PostgresqlInitDB.create*Table), and the archive backups
-- tbl_obs_msg_<yyyyMMdd> / tbl_obs_chat_<yyyyMMdd> (archive.sql).
--
-- No seed rows: nothing the code reads at start-up has to hold a row (an empty tbl_domains,
-- tbl_rules, tbl_db_info or tbl_db_sql only means no domains, no 'DEFAULT' rule, no extra
-- databases and no SQL-connector jobs).

-- ---------------------------------------------------------------------------------------------
-- Part 1: PostgresqlInitDB.createTable()
-- ---------------------------------------------------------------------------------------------

CREATE TABLE tbl_org_group (
    org_group_code varchar(10),
    org_group_name varchar(800),
    org_caption    varchar(800),
    domain_name    varchar(50),
    user_writetime varchar(20)
);
CREATE UNIQUE INDEX tbl_org_group_idx1 ON tbl_org_group (org_group_code);

CREATE TABLE tbl_users (
    org_group_code          varchar(10),
    user_id                 varchar(50),
    user_tweet_id           varchar(100),
    user_jumin              varchar(50),
    user_certnum            varchar(50),
    user_name               varchar(500),
    user_gbl_name           varchar(500),
    user_etc_name           varchar(500),
    user_pass               varchar(100),
    user_paycl_name         varchar(500),
    user_payra_name         varchar(500),
    user_class_name         varchar(500),
    user_org_group_code     varchar(10),
    user_group_code         varchar(50),
    user_group_name         varchar(800),
    user_add_group_code1    varchar(50),
    user_add_group_name1    varchar(800),
    user_add_group_code2    varchar(50),
    user_add_group_name2    varchar(800),
    user_add_group_code3    varchar(50),
    user_add_group_name3    varchar(800),
    user_address            varchar(100),
    user_zipno              varchar(10),
    user_birthday           varchar(8),
    user_birth_gubun        varchar(1),
    user_tel_home           varchar(30),
    user_tel_office         varchar(30),
    user_tel_company        varchar(30),
    user_tel_mobile         varchar(30),
    user_tel_fax            varchar(30),
    user_tel_roming         varchar(30),
    user_tel_ipphone        varchar(30),
    user_remote_tel_ipphone varchar(30),
    user_ipphone_hostname   varchar(50),
    user_ipphone_dbgroup    varchar(50),
    user_tel_ipphone_trk    varchar(20),
    user_tel_ipphone_chl    varchar(10),
    user_tel_ipphone_ip     varchar(30),
    user_tel_ipphone_kind   varchar(50),
    user_ipphone_fwd        varchar(200),
    user_xml_pic            varchar(400),
    user_use_xml            varchar(1),
    user_email              varchar(60),
    user_homepage           varchar(100),
    user_certify            varchar(1),
    user_bigo               varchar(1000),
    user_picture_pos        varchar(400),
    user_gubun              varchar(1),
    user_view_org_groups    text,
    user_mobile_use         varchar(1),
    user_caption1           varchar(100),
    user_caption2           varchar(100),
    user_caption3           varchar(100),
    user_caption4           varchar(100),
    user_caption5           varchar(100),
    user_field1             varchar(500),
    user_field2             varchar(500),
    user_field3             varchar(500),
    user_field4             varchar(500),
    user_field5             varchar(500),
    user_empno              varchar(50),
    user_writetime          varchar(20)
);
-- Named by the code but not by PostgresqlInitDB's DDL: UserInfoSaveNode/UserInfoUpdateNode write it,
-- UpdateUserNode4DefaultPortSipID gives each user whose value is '' the next free number as text
-- (100001, 100002, ...), the user repositories and sync_portsip's Account read it.
ALTER TABLE tbl_users ADD COLUMN port_sip_id varchar(20);
CREATE UNIQUE INDEX tbl_users_idx1 ON tbl_users (user_id);
CREATE INDEX tbl_users_idx2 ON tbl_users (user_group_code);
CREATE INDEX tbl_users_idx3 ON tbl_users (user_certify);
CREATE INDEX tbl_users_idx4 ON tbl_users (org_group_code, user_id);
CREATE INDEX tbl_users_idx5 ON tbl_users (user_name);
CREATE INDEX tbl_users_idx6 ON tbl_users (user_ipphone_hostname);

CREATE TABLE tbl_contacts (
    user_id        varchar(50),
    user_hash      varchar(32),
    user_contacts  text,
    user_writetime varchar(20)
);
CREATE UNIQUE INDEX tbl_contacts_idx1 ON tbl_contacts (user_id);

CREATE TABLE tbl_alias (
    user_id           varchar(50),
    user_svr_box_info varchar(200),
    user_aliasname    varchar(1000),
    user_writetime    varchar(20)
);
CREATE UNIQUE INDEX tbl_alias_idx1 ON tbl_alias (user_id);

CREATE TABLE tbl_class (
    class_id               Integer,
    class_kind             varchar(1),
    class_upper_class_id   Integer,
    class_org_group_code   varchar(10),
    class_group_code       varchar(50),
    class_group_name       varchar(800),
    class_upper_group_code varchar(50),
    class_user_id          varchar(50),
    class_user_name        varchar(500),
    class_order_no         Integer,
    class_level            Integer,
    class_rule_code        varchar(32),
    class_field1           text,
    class_field2           text,
    class_field3           text,
    class_field4           text,
    class_field5           text,
    class_gubun            varchar(1),
    user_writetime         varchar(20)
);
CREATE UNIQUE INDEX tbl_class_idx1 ON tbl_class (class_id, class_org_group_code);
CREATE INDEX tbl_class_idx2 ON tbl_class (class_org_group_code, class_upper_class_id, class_kind, class_order_no);
CREATE INDEX tbl_class_idx3 ON tbl_class (class_org_group_code, class_group_code);
CREATE INDEX tbl_class_idx4 ON tbl_class (class_user_id);

CREATE TABLE tbl_db_info (
    db_key         varchar(32),
    db_kind        varchar(50),
    db_ip          varchar(100),
    db_port        varchar(10),
    db_sid         varchar(100),
    db_user        varchar(50),
    db_passwd      varchar(50),
    db_property    varchar(400),
    db_comment     varchar(400),
    user_writetime varchar(20)
);
CREATE UNIQUE INDEX tbl_db_info_idx1 ON tbl_db_info (db_key);

CREATE TABLE tbl_db_sql (
    sql_key        varchar(32),
    sql_kind       varchar(20),
    sql_comment    varchar(200),
    db_key         varchar(32),
    run_yn         integer,
    run_term       integer,
    dest_code      varchar(32),
    dest_name      varchar(50),
    sql_text       text,
    sql_user_text  text,
    user_writetime varchar(20)
);
CREATE UNIQUE INDEX tbl_db_sql_idx1 ON tbl_db_sql (sql_key);
CREATE INDEX tbl_db_sql_idx2 ON tbl_db_sql (sql_kind);
CREATE INDEX tbl_db_sql_idx3 ON tbl_db_sql (db_key);

CREATE TABLE tbl_rule_functions (
    func_code      varchar(32),
    func_kind      varchar(20),
    func_name      varchar(200),
    allow_dup      integer,
    func_field1    varchar(100),
    func_field2    varchar(100),
    default_value  varchar(100),
    user_writetime varchar(20)
);
CREATE UNIQUE INDEX tbl_rule_functions_idx1 ON tbl_rule_functions (func_code, func_kind);

CREATE TABLE tbl_rules (
    rule_code      varchar(32),
    rule_name      varchar(50),
    lang_name      varchar(50),
    rule_order     integer,
    user_writetime varchar(20)
);
CREATE INDEX tbl_rules_idx1 ON tbl_rules (rule_code, rule_name);

CREATE TABLE tbl_rule_and_func (
    rule_func_key  varchar(32),
    rule_code      varchar(32),
    func_code      varchar(32),
    func_value1    varchar(1000),
    func_value2    varchar(1000),
    func_order     integer,
    user_writetime varchar(20)
);
CREATE INDEX tbl_rule_and_func_idx1 ON tbl_rule_and_func (rule_code, func_code);
CREATE INDEX tbl_rule_and_func_idx2 ON tbl_rule_and_func (rule_func_key);

CREATE TABLE tbl_sms_use (
    user_id        varchar(50),
    month_cnt      Integer,
    use_cnt        Integer,
    user_writetime varchar(20)
);
CREATE INDEX tbl_sms_use_idx1 ON tbl_sms_use (user_id);

CREATE TABLE tbl_rule_and_user (
    user_id        varchar(50),
    rule_code      varchar(32),
    rule_gubun     varchar(1),
    rule_order     integer,
    user_writetime varchar(20)
);
CREATE UNIQUE INDEX tbl_rule_and_user_idx1 ON tbl_rule_and_user (user_id, rule_code);
CREATE INDEX tbl_rule_and_user_idx2 ON tbl_rule_and_user (rule_code);

CREATE TABLE tbl_send_msg (
    msg_key        varchar(32),
    send_id        varchar(50),
    send_name      varchar(100),
    recv_ids       text,
    subject        varchar(400),
    contents       text,
    send_date      varchar(20),
    user_writetime varchar(20)
);
CREATE UNIQUE INDEX tbl_send_msg_idx1 ON tbl_send_msg (msg_key);

CREATE TABLE tbl_stat_detail (
    stat_date      varchar(8),
    stat_year      varchar(4),
    stat_month     varchar(6),
    user_id        varchar(50),
    first_date     varchar(20),
    start_date     varchar(20),
    end_date       varchar(20),
    cnt_connect    Integer DEFAULT 0,
    cnt_message    Integer DEFAULT 0,
    cnt_chat       Integer DEFAULT 0,
    cnt_file_up    Integer DEFAULT 0,
    cnt_file_down  Integer DEFAULT 0,
    cnt_remote     Integer DEFAULT 0,
    cnt_video      Integer DEFAULT 0,
    cnt_video_conf Integer DEFAULT 0,
    cnt_voice      Integer DEFAULT 0,
    cnt_ipphone    Integer DEFAULT 0,
    cnt_phone      Integer DEFAULT 0,
    cnt_etc1       Integer DEFAULT 0,
    cnt_etc2       Integer DEFAULT 0,
    cnt_etc3       Integer DEFAULT 0,
    cnt_etc4       Integer DEFAULT 0,
    cnt_etc5       Integer DEFAULT 0,
    dns_ip         varchar(50),
    local_ip       varchar(50)
);
CREATE UNIQUE INDEX tbl_stat_detail_idx1 ON tbl_stat_detail (stat_date, user_id, dns_ip);
CREATE INDEX tbl_stat_detail_idx2 ON tbl_stat_detail (stat_year, user_id);
CREATE INDEX tbl_stat_detail_idx3 ON tbl_stat_detail (stat_month, user_id);

CREATE TABLE tbl_obs_msg (
    key_date      varchar(20),
    gubun         varchar(10),
    send_id       varchar(50),
    send_name     varchar(100),
    obs_date      varchar(8),
    send_date     varchar(20),
    encrypt_kind  varchar(10),
    encrypt_key   varchar(128),
    encrypt_otp   varchar(128),
    subject       varchar(400),
    contents      text,
    recv_ids      text,
    recv_names    text,
    attatch_files text
);
-- Written by sync_db's ArchiveSendMessageQueryNode but missing from PostgresqlInitDB's DDL.
ALTER TABLE tbl_obs_msg ADD COLUMN refer_recv_ids   text;
ALTER TABLE tbl_obs_msg ADD COLUMN hidden_recv_ids  text;
ALTER TABLE tbl_obs_msg ADD COLUMN recv_name        text;
ALTER TABLE tbl_obs_msg ADD COLUMN refer_recv_name  text;
ALTER TABLE tbl_obs_msg ADD COLUMN hidden_recv_name text;
CREATE INDEX tbl_obs_msg_idx1 ON tbl_obs_msg (key_date, gubun, send_id);
CREATE INDEX tbl_obs_msg_idx2 ON tbl_obs_msg (gubun, obs_date, send_id);

CREATE TABLE tbl_obs_chat (
    key_date     varchar(20),
    send_id      varchar(50),
    send_name    varchar(100),
    room_key     varchar(150),
    obs_date     varchar(8),
    send_date    varchar(20),
    encrypt_kind varchar(10),
    encrypt_key  varchar(128),
    encrypt_otp  varchar(128),
    contents     text,
    recv_ids     text,
    recv_names   text
);
CREATE INDEX tbl_obs_chat_idx1 ON tbl_obs_chat (key_date, send_id);
CREATE INDEX tbl_obs_chat_idx2 ON tbl_obs_chat (room_key);
CREATE INDEX tbl_obs_chat_idx3 ON tbl_obs_chat (obs_date, send_id);

CREATE TABLE tbl_btn_group (
    group_code varchar(32),
    group_kind varchar(1),
    group_name varchar(200),
    group_ver  integer
);
CREATE UNIQUE INDEX tbl_btn_group_idx1 ON tbl_btn_group (group_code);

CREATE TABLE tbl_btn_group_and_btn (
    group_code varchar(32),
    btn_kind   varchar(1),
    btn_code   varchar(32),
    btn_order  integer
);
CREATE UNIQUE INDEX tbl_btn_group_and_btn_idx1 ON tbl_btn_group_and_btn (group_code, btn_kind, btn_code);
CREATE INDEX tbl_btn_group_and_btn_idx2 ON tbl_btn_group_and_btn (group_code, btn_code);

CREATE TABLE tbl_func_btn (
    btn_code         varchar(32),
    btn_name         varchar(200),
    btn_type         varchar(10),
    btn_delimeter    varchar(1),
    btn_url_exe      varchar(1000),
    btn_url_exe_opt  varchar(400),
    btn_popup_name   varchar(200),
    btn_popup_url    varchar(1000),
    btn_popup_opt    varchar(400),
    btn_visible      varchar(1),
    btn_use_popup    varchar(1),
    btn_select_user  varchar(1),
    btn_in_messenger varchar(1),
    btn_use_svrfile  varchar(1),
    btn_svr_file     varchar(1000),
    btn_svr_run_exe  varchar(1000),
    btn_svr_filesize Integer,
    btn_size         Integer,
    btn_svr_ver      varchar(10),
    btn_comment      varchar(400),
    btn_bitmap       text
);
CREATE UNIQUE INDEX tbl_func_btn_idx1 ON tbl_func_btn (btn_code);

CREATE TABLE tbl_count_btn (
    btn_code        varchar(32),
    btn_name        varchar(200),
    btn_method      varchar(10),
    btn_url_exe     varchar(1000),
    btn_url_exe_opt varchar(400),
    btn_view_url    varchar(1000),
    btn_view_opt    varchar(400),
    btn_comment     varchar(400),
    btn_bitmap      text
);
CREATE UNIQUE INDEX tbl_count_btn_idx1 ON tbl_count_btn (btn_code);

CREATE TABLE tbl_domains (
    domain_name      varchar(100),
    domain_code      varchar(100),
    domain_order     Integer,
    domain_auth_kind varchar(200)
);

CREATE TABLE tbl_file_box (
    owner_user_id  varchar(50),
    file_id        varchar(20),
    file_kind      varchar(1),
    file_upper_id  varchar(20),
    folder_name    varchar(1000),
    file_name      varchar(100),
    file_name_text varchar(100),
    file_date      varchar(40),
    file_size      Integer,
    file_max_size  Integer,
    file_use_size  Integer,
    file_ip        varchar(30),
    file_port      varchar(10),
    write_user_id  varchar(50),
    download_cnt   Integer
);
CREATE INDEX tbl_file_box_idx1 ON tbl_file_box (file_id);
CREATE INDEX tbl_file_box_idx2 ON tbl_file_box (owner_user_id);
CREATE UNIQUE INDEX tbl_file_box_idx3 ON tbl_file_box (folder_name, file_name);

CREATE TABLE tbl_file_box_acs (
    file_id varchar(20),
    user_id varchar(50),
    acs_opt varchar(10)
);
CREATE UNIQUE INDEX tbl_file_box_acs_idx1 ON tbl_file_box_acs (file_id, user_id);

CREATE TABLE tbl_room_mst (
    room_key         varchar(100),
    room_subject     varchar(300),
    room_pass        varchar(50),
    room_content     text,
    room_open        Integer,
    room_count       Integer,
    room_create_time varchar(40),
    room_end_time    varchar(40),
    room_use_time    varchar(40),
    owner_user_id    varchar(40),
    owner_user_name  varchar(200)
);
CREATE UNIQUE INDEX tbl_room_mst_idx1 ON tbl_room_mst (room_key);

CREATE TABLE tbl_bill_detail (
    bill_date    varchar(20),
    call_id      varchar(50),
    user_id      varchar(50),
    call_inout   varchar(1),
    calling_num  varchar(20),
    called_num   varchar(20),
    start_time   varchar(20),
    connect_time varchar(20),
    clear_time   varchar(20),
    calling_time Integer
);
CREATE INDEX tbl_bill_detail_idx1 ON tbl_bill_detail (bill_date, calling_num);
CREATE INDEX tbl_bill_detail_idx2 ON tbl_bill_detail (user_id);

-- ---------------------------------------------------------------------------------------------
-- Part 2: tables the code uses that PostgresqlInitDB does not create
-- ---------------------------------------------------------------------------------------------

-- Chat (notificator inertdb nodes write them; the fetcher reads and prunes them)
-- One row per chat line; unread_count goes down as members read the line.
CREATE TABLE tbl_chat_line (
    room_key          varchar(150),
    line_key          varchar(150),
    line_num_date     varchar(20),
    line_number       integer,
    chat_entry_ids    text,
    chat_entry_names  text,
    chat_send_id      varchar(50),
    chat_send_name    varchar(500),
    chat_send_date    varchar(20),
    chat_type         varchar(1),
    chat_font_name    varchar(100),
    chat_font_size    integer,
    chat_font_color   varchar(20),
    chat_font_style   integer,
    chat_encrypt_key  varchar(400),
    chat_srh_contents text,
    chat_contents     text,
    unread_count      integer DEFAULT 0
);
CREATE INDEX tbl_chat_line_idx1 ON tbl_chat_line (room_key, line_key);
CREATE INDEX tbl_chat_line_idx2 ON tbl_chat_line (line_num_date);

-- One row per member and chat line; read_count is 1 while unread, 0 once read.
CREATE TABLE tbl_chat_recv (
    chat_user_id  varchar(50),
    room_key      varchar(150),
    line_key      varchar(150),
    line_num_date varchar(20),
    line_number   integer,
    read_count    integer
);
CREATE INDEX tbl_chat_recv_idx1 ON tbl_chat_recv (chat_user_id, room_key, line_key);
CREATE INDEX tbl_chat_recv_idx2 ON tbl_chat_recv (room_key, line_key);
CREATE INDEX tbl_chat_recv_idx3 ON tbl_chat_recv (line_num_date);

-- One row per chat room.
CREATE TABLE tbl_chat_room (
    room_key         varchar(150),
    room_type        integer,
    chat_entry_ids   text,
    chat_entry_names text,
    last_line_key    varchar(150),
    max_line_number  integer,
    create_room_date varchar(20),
    chat_room_owner  varchar(50),
    line_num_date    varchar(20)
);
CREATE INDEX tbl_chat_room_idx1 ON tbl_chat_room (room_key);
CREATE INDEX tbl_chat_room_idx2 ON tbl_chat_room (line_num_date);

-- One row per member and room: the member's room list (chat_state 'E' = entered).
CREATE TABLE tbl_chat_list (
    chat_user_id  varchar(50),
    room_key      varchar(150),
    chat_state    varchar(1),
    line_num_date varchar(20),
    unread_count  integer DEFAULT 0
);
CREATE INDEX tbl_chat_list_idx1 ON tbl_chat_list (chat_user_id, room_key);
CREATE INDEX tbl_chat_list_idx2 ON tbl_chat_list (room_key);
CREATE INDEX tbl_chat_list_idx3 ON tbl_chat_list (line_num_date);

-- Memos (notificator inertdb nodes write them; the fetcher reads and prunes them)
-- One row per memo. msg_binary gets bytes (setBytes); msg_etc1 is only read.
CREATE TABLE tbl_message (
    msg_key         varchar(100),
    msg_gubun       varchar(20),
    encrypt_key     varchar(400),
    msg_subject     varchar(400),
    msg_send_id     varchar(50),
    msg_send_name   varchar(500),
    msg_send_date   varchar(20),
    msg_res_gubun   integer,
    msg_res_date    varchar(20),
    msg_recv_ids    text,
    msg_recv_name   text,
    msg_file_list   text,
    msg_srh_content text,
    msg_content     text,
    msg_binary      bytea,
    msg_etc1        text
);
CREATE INDEX tbl_message_idx1 ON tbl_message (msg_key);
CREATE INDEX tbl_message_idx2 ON tbl_message (msg_send_date);

-- The sender's copy of a memo.
CREATE TABLE tbl_msg_send (
    msg_key       varchar(100),
    msg_user_id   varchar(50),
    reply_key     varchar(100),
    msg_send_date varchar(20)
);
CREATE INDEX tbl_msg_send_idx1 ON tbl_msg_send (msg_user_id, msg_key);
CREATE INDEX tbl_msg_send_idx2 ON tbl_msg_send (msg_send_date);

-- One row per recipient of a memo.
CREATE TABLE tbl_msg_recv (
    msg_key       varchar(100),
    msg_user_id   varchar(50),
    reply_key     varchar(100),
    msg_send_date varchar(20),
    msg_read_date varchar(20)
);
CREATE INDEX tbl_msg_recv_idx1 ON tbl_msg_recv (msg_user_id, msg_key);
CREATE INDEX tbl_msg_recv_idx2 ON tbl_msg_recv (msg_send_date);

-- Read receipts of memos.
CREATE TABLE tbl_msg_read (
    msg_key       varchar(100),
    msg_user_id   varchar(50),
    msg_recv_id   varchar(50),
    msg_read_date varchar(20)
);
CREATE INDEX tbl_msg_read_idx1 ON tbl_msg_read (msg_key, msg_user_id);
CREATE INDEX tbl_msg_read_idx2 ON tbl_msg_read (msg_read_date);

-- Mobile devices
-- Mobile logins kept across notificator restarts (server_connection and connect_type are ints).
CREATE TABLE tbl_mobile_login (
    user_id           varchar(50),
    device_id         varchar(400),
    push_key          text,
    server_connection integer,
    connect_type      integer,
    service_name      varchar(100)
);
CREATE INDEX tbl_mobile_login_idx1 ON tbl_mobile_login (user_id, device_id);
CREATE INDEX tbl_mobile_login_idx2 ON tbl_mobile_login (service_name);

-- Devices accepted for mobile use.
CREATE TABLE tbl_mobile_accept (
    user_id     varchar(50),
    device_id   varchar(400),
    device_type varchar(50),
    write_date  varchar(20)
);
CREATE INDEX tbl_mobile_accept_idx1 ON tbl_mobile_accept (user_id, device_id);

-- Users that have connected from a mobile device (MobileConnectionTable loads user_id at start).
CREATE TABLE tbl_mobile_connect_temp (
    event_date   varchar(20),
    connect_type varchar(10),
    user_id      varchar(50),
    device_id    varchar(400)
);
CREATE INDEX tbl_mobile_connect_temp_idx1 ON tbl_mobile_connect_temp (user_id);

-- Connect history (connect_type is the client type as decimal text, e.g. '4')
CREATE TABLE tbl_connect_history (
    event_date                  varchar(20),
    event_type                  varchar(20),
    user_id                     varchar(50),
    connect_type                varchar(10),
    connect_ip                  varchar(50),
    connect_mac                 varchar(50),
    connect_mobile_key          text,
    connect_mobile_model        varchar(100),
    connect_mobile_os           varchar(20),
    connect_mobile_name         varchar(100),
    connect_mobile_phone_number varchar(30),
    client_version              varchar(50),
    os_version                  varchar(50)
);
CREATE INDEX tbl_connect_history_idx1 ON tbl_connect_history (event_date, user_id);
CREATE INDEX tbl_connect_history_idx2 ON tbl_connect_history (user_id);

CREATE TABLE tbl_mobile_connect_history (
    event_date                  varchar(20),
    user_id                     varchar(50),
    connect_type                varchar(10),
    connect_ip                  varchar(50),
    connect_mac                 varchar(50),
    connect_mobile_key          text,
    connect_mobile_model        varchar(100),
    connect_mobile_os           varchar(20),
    connect_mobile_name         varchar(100),
    connect_mobile_phone_number varchar(30)
);
CREATE INDEX tbl_mobile_connect_history_idx1 ON tbl_mobile_connect_history (event_date, user_id);
CREATE INDEX tbl_mobile_connect_history_idx2 ON tbl_mobile_connect_history (user_id);

CREATE TABLE tbl_mobile_device_history (
    event_date                  varchar(20),
    event_type                  varchar(20),
    user_id                     varchar(50),
    connect_type                varchar(10),
    connect_ip                  varchar(50),
    connect_mac                 varchar(50),
    connect_mobile_key          text,
    connect_mobile_model        varchar(100),
    connect_mobile_os           varchar(20),
    connect_mobile_name         varchar(100),
    connect_mobile_phone_number varchar(30),
    client_version              varchar(50),
    os_version                  varchar(50)
);
CREATE INDEX tbl_mobile_device_history_idx1 ON tbl_mobile_device_history (event_date, user_id);
CREATE INDEX tbl_mobile_device_history_idx2 ON tbl_mobile_device_history (user_id);

-- IP phone numbers per DB group (ipphone_certify '1' = from the user sync; user_id is named by
-- PostgresqlInitDB.createIpphoneTable's DELETE)
CREATE TABLE tbl_ipphone_info (
    ipphone_dbgroup varchar(50),
    tel_ipphone     varchar(30),
    ipphone_certify varchar(1),
    user_id         varchar(50)
);
CREATE INDEX tbl_ipphone_info_idx1 ON tbl_ipphone_info (ipphone_dbgroup, tel_ipphone);
CREATE INDEX tbl_ipphone_info_idx2 ON tbl_ipphone_info (user_id);

-- Push
-- Rooms whose pushes a device has turned off.
CREATE TABLE tbl_push_off_devices (
    user_id   varchar(50),
    room_key  varchar(150),
    device_id varchar(400)
);
CREATE INDEX tbl_push_off_devices_idx1 ON tbl_push_off_devices (user_id, device_id, room_key);

-- Push sound chosen per device.
CREATE TABLE tbl_push_sound (
    user_id         varchar(50),
    device_id       varchar(400),
    sound_file_name varchar(200)
);
CREATE INDEX tbl_push_sound_idx1 ON tbl_push_sound (user_id, device_id);
