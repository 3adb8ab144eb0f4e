/*
 * Single archive database worker, created once at class load, that turns incoming archive messages
 * and backup requests into query nodes and queues them through putQueryNode. It is bound to the
 * archive connection pool and an ArchiveExecuteListener, so every node it receives runs against
 * the archive database. Callers such as the backup daemon only enqueue work and never handle
 * connections themselves.
 */
package belrolia.messager.server.sync_db.archive.backup;

import belrolia.messager.client.gateway.message.recv.ArchiveChatResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveFileChatResponse;
import belrolia.messager.client.gateway.message.recv.ArchiveSendMessageResponse;
import belrolia.messager.common.db.DBConnectionPoolManager;
import belrolia.messager.common.db.execute.SingleExecuteDBThread;
import belrolia.messager.server.sync_db.archive.ArchiveChatBackupQueryNode;
import belrolia.messager.server.sync_db.archive.ArchiveChatQueryNode;
import belrolia.messager.server.sync_db.archive.ArchiveExecuteListener;
import belrolia.messager.server.sync_db.archive.ArchiveFileChatQueryNode;
import belrolia.messager.server.sync_db.archive.ArchiveSendMessageQueryNode;

public class ArchivePostgresExecuteDBThread extends SingleExecuteDBThread {

  /**
   * Built eagerly, so DBConnectionPoolManager must be able to supply the archive pool the first
   * time this class is loaded.
   */
  private static ArchivePostgresExecuteDBThread instance = new ArchivePostgresExecuteDBThread();
  
  private ArchivePostgresExecuteDBThread() {
    super(DBConnectionPoolManager.getInstance().getArchiveConnectionPool(), new ArchiveExecuteListener());
  }

  public static ArchivePostgresExecuteDBThread getInstance() {
    return instance;
  }
  
  /** 아카이브 메시지를 추가합니다. */
  public void putChat(ArchiveChatResponse recvMessage) {
    logger.debug("putChat call");
    putQueryNode(new ArchiveChatQueryNode(recvMessage));
  }

  /** 아카이브 메시지를 추가합니다. */
  public void putChat(ArchiveFileChatResponse recvMessage) {
    logger.debug("putChat call 4 file");
    putQueryNode(new ArchiveFileChatQueryNode(recvMessage));
  }

  /** 아카이브 메시지를 추가합니다. */
  public void putMessage(ArchiveSendMessageResponse recvMessage) {
    logger.debug("putMessage call");
    putQueryNode(new ArchiveSendMessageQueryNode(recvMessage));
  }
  
  /** backup table을 추가합니다. */
  public void putBackupTable() {
    logger.debug("putBackupTable call");
    // The chat backup node is queued before the message backup node, and each carries its own
    // copy-and-delete statements.
    putQueryNode(new ArchiveChatBackupQueryNode());
    putQueryNode(new ArchiveMessageBackupQueryNode());
  }

}
