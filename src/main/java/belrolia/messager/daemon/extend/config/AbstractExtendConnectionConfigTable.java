package belrolia.messager.daemon.extend.config;

import java.util.Hashtable;
import java.util.Vector;

import belrolia.messager.common.thread.ReadWriteLock;

/**
 * Messenger에서 사용하고자 하는 연계 DB 정보 및 연계 파일 정보 등을 저장하고
 * 그것을 사용하고자 하는 Thread들이 사용할 수 있도록 단일 table로 만들어서 제공하기
 * 위해서 사용한다.
 */
public abstract class AbstractExtendConnectionConfigTable
{
   /**
    * 외부 연동 설정의 종류
    */
   public enum ConfigType
   {
      /** MSSQL Database */
      mssql,
      /** PostgreSQL Database */
      postgresql,
      /** MySQL Database */
      mysql,
      /** Oracle Database */
      oracle,
      /** Tibero Database */
      tibero,
      /** XML formatted text file */
      xmlFile,
      /** Download file from URL(http or https) */
      http,
      /** CSV formatted text file */
      textFile,
      /**
       * Fallback for any kind string that matches none of the known types.
       */
      unkownedType
   }

   /**
    * Read/Write 잠금(Lock)을 위한 참조 변수 선언
    */
   protected ReadWriteLock lock = new ReadWriteLock();
   /**
    * ExtendConnectionConfig 객체를 식별자로 저장하는 table
    */
   protected Hashtable<String, ExtendConnectionConfig> extendConfigTable;
   /**
    * ExtendConnectionConfig 객체가 순서대로 저장되는 Vector
    */
   protected Vector<ExtendConnectionConfig> extendConfigVector;

   /**
    * 외부 연동(파일 또는 DB) 접근을 위한 정보를 저장하는 Class로서 inner class로
    * 생성한다.
    */
   public class ExtendConnectionConfig
   {
      /**
       * Fields are package-private and set directly by the loader in this package; the getters
       * only expose them.
       */
      String ident;
      ConfigType configType;
      String ip;
      int port;
      String dbSid;
      String dbUser;
      String dbPassword;
      String dbProperty;
      String comment;

      public ExtendConnectionConfig()
      {
      }

      public String getIdent()
      {
         return ident;
      }

      public ConfigType getConfigType()
      {
         return configType;
      }

      public String getIP()
      {
         return ip;
      }

      public int getPort()
      {
         return port;
      }

      public String getDBSid()
      {
         return dbSid;
      }

      public String getDBUser()
      {
         return dbUser;
      }

      public String getDBPassword()
      {
         return dbPassword;
      }

      public String getDBProperty()
      {
         return dbProperty;
      }

      public String getComment()
      {
         return comment;
      }
   }

   /**
    * 설정 정보를 저장할 table과 Vector를 생성한다.
    */
   protected AbstractExtendConnectionConfigTable()
   {
      // Both collections must be filled together: the table serves lookup by identifier, the
      // vector serves lookup by position in load order.
      extendConfigTable = new Hashtable<String, ExtendConnectionConfig>();
      extendConfigVector = new Vector<ExtendConnectionConfig>();
   }

   /**
    * 외부 연동 데이터를 저장하는 테이블의 데이터 개수만큼을 반환한다.
    *
    * @return 외부 연동 데이터를 저장하는 테이블의 데이터 개수
    * @throws InterruptedException
    */
   public int getExtendConfigSize()
      throws InterruptedException
   {
      // Read under the read lock so the count never reflects a table half cleared or half refilled
      // by init() running under the write lock.
      int result = 0;
      lock.readLock();
      try
      {
         result = extendConfigVector.size();
      }
      finally
      {
         lock.readUnlock();
      }
      return result;
   }

   /**
    * 저장된 테이블의 index에 맞는(저장된 순서) ExtendConnectionConfig 객체를 반환한다.
    *
    * @param index 찾고자하는 ExtendConnectionConfig 객체의 순서
    * @return index에 맞는 ExtendConnectionConfig 객체
    * @throws InterruptedException
    */
   public ExtendConnectionConfig getExtendConfig(int index)
      throws InterruptedException
   {
      ExtendConnectionConfig result = null;
      lock.readLock();
      try
      {
         // elementAt throws ArrayIndexOutOfBoundsException for an index outside 0..size-1; the
         // read lock is still released by the finally block.
         result = extendConfigVector.elementAt(index);
      }
      finally
      {
         lock.readUnlock();
      }
      return result;
   }

   /**
    * 식별자에 맞는 ExtendConnectionConfig 객체를 반환한다.
    *
    * @param ident 찾고자 하는 ExtendConnectionConfig 객체의 식별자
    * @return 식별자에 맞는 ExtendConnectionConfig 객체
    * @throws InterruptedException
    */
   public ExtendConnectionConfig getExtendConfig(String ident)
      throws InterruptedException
   {
      ExtendConnectionConfig result = null;
      lock.readLock();
      try
      {
         // Returns null when no config has this identifier; Hashtable also throws
         // NullPointerException if ident is null.
         result = extendConfigTable.get(ident);
      }
      finally
      {
         lock.readUnlock();
      }
      return result;
   }

   /**
    * 단일 객체로 생성된 ExtendConnectionConfigTableUsingDB 객체를 반환한다.
    *
    * @return AbstractExtendConnectionConfigTable을 구현한 클래스 객체
    */
   public static AbstractExtendConnectionConfigTable getInstance()
   {
      // Always hands back the single DB-backed instance, so every caller shares one table and one
      // lock.
      return ExtendConnectionConfigTableUsingDB.getInstance_2();
   }
}
