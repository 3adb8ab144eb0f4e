/*
 * Path collected by getClassUserNode, deepest node first, with each enclosing group appended
 * after.
 */
package belrolia.messager.common.repository.classInfo;

import java.util.Vector;

class ClassNodeResult {
	Vector<ClassInfo> classInfoVector;

	ClassNodeResult() {
		classInfoVector = new Vector<ClassInfo>();
	}
}
