package belrolia.messager.daemon.extend.daily;

/**
 * 조직도의 반 정보(분류 정보)를 저장하는 Node
 * - 읽어서 다시 DB에 쓰는 작업을 수행하기 위해서 읽어들이는 값을 모두 저장한다.
 */
class ClassInfoSaveNode
{
   String groupCode;
   String groupName;
   String upperGroupCode;
   /** 속성 정렬 필드(SortField); */
   int sortField = 0;

   /**
    * 조직도의 반 정보(분류 정보)를 저장하는 Node
    *
    * @param code     반(분류) 정보 식별자
    * @param name     반(분류) 명칭
    * @param upCode   반(분류) 상위 식별자
    * @param sort_seq 반(분류) 정렬 순서
    */
   ClassInfoSaveNode(String code, String name, String upCode, int sort_seq)
   {
      // Values are stored as given with no null or range checks, so they can be written back to
      // the DB unchanged.
      groupCode = code;
      groupName = name;
      upperGroupCode = upCode;
      sortField = sort_seq;
   }
}
