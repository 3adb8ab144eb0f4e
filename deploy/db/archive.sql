-- PostgreSQL schema for the sync_db archive database (the archive DB config of the DB sync
-- service). Only the archive nodes use it: ArchiveChatQueryNode and ArchiveFileChatQueryNode
-- insert into tbl_obs_chat, ArchiveSendMessageQueryNode into tbl_obs_msg, and
-- ArchiveBackupDaemonTask's nodes copy each table to tbl_obs_chat_<yyyyMMdd> /
-- tbl_obs_msg_<yyyyMMdd> (CREATE TABLE ... AS SELECT) and then empty it. Those dated copies are
-- made by the code and are not created here.
--
--   createdb -h HOST -U postgres ARCHIVE_DB
--   psql -h HOST -U postgres -v ON_ERROR_STOP=1 -d ARCHIVE_DB -f deploy/db/archive.sql
--
-- The tables are PostgresqlInitDB's tbl_obs_msg and tbl_obs_chat (the same DDL as in schema.sql),
-- with the columns ArchiveSendMessageQueryNode writes beyond that DDL added after the CREATE.
-- No seed rows.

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
