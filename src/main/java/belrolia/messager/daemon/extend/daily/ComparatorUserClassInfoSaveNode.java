package belrolia.messager.daemon.extend.daily;

import java.util.Comparator;

/**
 * 조직도의 사용자 반 정보(사용자 분류 정보)를 저장하는 Node를 비교하기 위한 Class
 */
class ComparatorUserClassInfoSaveNode
   implements Comparator<UserClassInfoSaveNode>
{
   /**
    * 조직도의 사용자 반 정보(사용자 분류 정보)를 저장하는 Node를 비교하기 위한 Class
    */
   public ComparatorUserClassInfoSaveNode()
   {
   }

   /**
    * Orders by sortField ascending; equal values compare as 0, so a stable sort leaves ties in
    * their original order.
    */
   public int compare(UserClassInfoSaveNode e1, UserClassInfoSaveNode e2)
   {
      // Comparing directly rather than subtracting keeps the result correct even at the int range
      // limits.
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
