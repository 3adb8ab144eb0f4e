package belrolia.messager.daemon.extend.config;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

import belrolia.messager.common.db.DBConnectionPoolManager;

/**
 * DB의 tbl_db_info 테이블에서 외부 연동 접속 정보를 읽어들여 저장한다.
 */
public class ExtendConnectionConfigTableUsingDB
   extends AbstractExtendConnectionConfigTable
{
   private Logger logger;

   /**
    * singleton을 위한 ExtendConnectionConfigTableUsingDB 객체를 선언한다.
    */
   private static ExtendConnectionConfigTableUsingDB instance = new ExtendConnectionConfigTableUsingDB();
   /**
    * DB에서 읽어들일 ExtendConnectionConfig 정보 SQL 문장
    */
   private static final String sql = "select * from tbl_db_info";

   /**
    * singleton을 위한 객체 반환 메소드이다.
    *
    * @return 단일 객체로 생성된 ExtendConnectionConfigTableUsingDB 객체
    */
   public static ExtendConnectionConfigTableUsingDB getInstance_2()
   {
      return instance;
   }

   /**
    * ExtendConnectionConfigTableUsingDB 객체 생성 시 동작이 시작되는 생성자이다. 외부 접속
    * 정보 리스트를 생성한다.
    */
   private ExtendConnectionConfigTableUsingDB()
   {
      logger = Logger.getLogger("belrolia_log");

      try
      {
         init();
      }
      catch (InterruptedException e)
      {
         // An interrupt while waiting for the write lock is only logged, leaving an empty table
         // rather than failing construction.
         logger.error(e);
      }
   }

   /**
    * DB에서 읽어들일 ExtendConnectionConfig 정보를 초기화한다.
    *
    * @throws InterruptedException
    */
   public void init()
      throws InterruptedException
   {
      // The write lock is held for the whole reload, so readers block until the clear and refill
      // finish and never see a partial list.
      lock.writeLock();
      Connection connection = null;
      try
      {
         if (false == extendConfigTable.isEmpty())
         {
            extendConfigTable.clear();
         }
         // Both collections are emptied on every call, so init() can be called again to reload; on
         // a SQL error the table stays empty or partly filled.
         extendConfigVector.clear();

         DBConnectionPoolManager poolMananger = DBConnectionPoolManager.getInstance();
         connection = poolMananger.getDefaultConnection();
         Statement statement = connection.createStatement();
         ResultSet resultSet = statement.executeQuery(sql);

         while (resultSet.next())
         {
            /** (0. Key) */
            String dbKey = DBConnectionPoolManager.getString(resultSet, "db_key", null);
            /** (1. DB 종류) */
            String dbKind = DBConnectionPoolManager.getString(resultSet, "db_kind", null);
            /** (2. DB ip 주소) */
            String dbIP = DBConnectionPoolManager.getString(resultSet, "db_ip", null);
            /** (3. DB port) */
            String dbPort = DBConnectionPoolManager.getString(resultSet, "db_port", null);
            /** (4. DB Sid) */
            String dbSid = DBConnectionPoolManager.getString(resultSet, "db_sid", null);
            /** (5. DB User ID) */
            String dbUser = DBConnectionPoolManager.getString(resultSet, "db_user", null);
            /** (6. DB User 비밀번호) */
            String dbPassword = DBConnectionPoolManager.getString(resultSet, "db_passwd", null);
            /** (7. comment) */
            String dbComment = DBConnectionPoolManager.getString(resultSet, "db_comment", null);

            ExtendConnectionConfig config = new ExtendConnectionConfig();

            config.ident = dbKey;
            // Matching is by substring and case-sensitive, checked in this order; the first match
            // wins, so a kind containing both "MSSQL" and "XML" becomes mssql. A null db_kind
            // throws NullPointerException here.
            if (dbKind.contains("MSSQL"))
               config.configType = ConfigType.mssql;
            else if (dbKind.contains("PostgreSQL"))
               config.configType = ConfigType.postgresql;
            else if (dbKind.contains("MYSQL"))
               config.configType = ConfigType.mysql;
            else if (dbKind.contains("Oracle"))
               config.configType = ConfigType.oracle;
            else if (dbKind.contains("Tibero"))
               config.configType = ConfigType.tibero;
            else if (dbKind.contains("XML"))
               config.configType = ConfigType.xmlFile;
            else if (dbKind.contains("HTTP URL"))
               config.configType = ConfigType.http;
            else if (dbKind.contains("Text File"))
               config.configType = ConfigType.textFile;
            else
               config.configType = ConfigType.unkownedType;

            config.ip = dbIP;

            // An empty port string (also a SQL NULL) maps to 0; a non-numeric one throws
            // NumberFormatException, which the SQLException handler does not catch.
            if (dbPort.isEmpty())
               config.port = 0;
            else
               config.port = Integer.valueOf(dbPort);

            config.dbSid = dbSid;

            config.dbUser = dbUser;

            config.dbPassword = dbPassword;

            config.comment = dbComment;

            // A duplicate db_key replaces the earlier entry in the table, but both rows stay in
            // the vector, so size and index access count the duplicates.
            extendConfigTable.put(dbKey, config);
            extendConfigVector.addElement(config);
         }

         // Closed only on the success path; the connection itself is closed in finally.
         resultSet.close();
         statement.close();
      }
      catch (SQLException e)
      {
         logger.error(e);
      }
      finally
      {
         if (null != connection)
            try
            {
               connection.close();
               connection = null;
            }
            catch (SQLException e)
            {
               logger.error(e);
            }
         // Unlock sits last in finally so it runs even when the query or parsing throws.
         lock.writeUnlock();
      }
   }

   /**
    * 단일 객체로 생성된 ExtendConnectionConfigTableUsingDB 객체를 반환한다.
    *
    * @return AbstractExtendConnectionConfigTable을 구현한 클래스 객체
    */
   public static AbstractExtendConnectionConfigTable getInstance()
   {
      return getInstance_2();
   }
}
