/*
 * Adds nothing to QueryNode; it only gives the delete nodes one shared supertype.
 */
package belrolia.messager.server.notificatior.inertdb.node;

import belrolia.messager.common.db.execute.QueryNode;

public abstract class DeleteDBQueryNode extends QueryNode {}
