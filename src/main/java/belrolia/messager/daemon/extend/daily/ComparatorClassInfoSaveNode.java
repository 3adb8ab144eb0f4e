package belrolia.messager.daemon.extend.daily;

import java.util.Comparator;

/**
 * 조직도의 반 정보(분류 정보)를 저장하는 Node를 비교하기 위한 Class
 */
class ComparatorClassInfoSaveNode
   implements Comparator<ClassInfoSaveNode>
{
   /**
    * 조직도의 반 정보(분류 정보)를 저장하는 Node를 비교하기 위한 Class
    */
   public ComparatorClassInfoSaveNode()
   {
   }

   /**
    * Orders by sortField ascending; equal values return 0, so a stable sort keeps their input
    * order.
    */
   public int compare(ClassInfoSaveNode e1, ClassInfoSaveNode e2)
   {
      // Explicit comparisons instead of subtraction avoid int overflow for widely separated
      // values.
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
