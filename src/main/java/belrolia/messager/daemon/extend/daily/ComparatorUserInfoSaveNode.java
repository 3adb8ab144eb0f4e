package belrolia.messager.daemon.extend.daily;

import java.util.Comparator;

/**
 * 조직도의 사용자 정보를 저장하는 Node를 비교하기 위한 Class
 */
class ComparatorUserInfoSaveNode
   implements Comparator<UserInfoSaveNode4CSV>
{
   /**
    * 조직도의 사용자 정보를 저장하는 Node를 비교하기 위한 Class
    */
   public ComparatorUserInfoSaveNode()
   {
   }

   /**
    * Ascending by sortField; equal fields return 0, and a stable sort keeps ties in input order.
    */
   public int compare(UserInfoSaveNode4CSV e1, UserInfoSaveNode4CSV e2)
   {
      // Uses comparisons instead of subtraction so extreme int values cannot overflow the result.
      if (e1.sortField < e2.sortField)
      {
         return -1;
      }
      else
      {
         if (e1.sortField == e2.sortField)
         {
            return 0;
         }
         else
         {
            return 1;
         }
      }
   }
}
