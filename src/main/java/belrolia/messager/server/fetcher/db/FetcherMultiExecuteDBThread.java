/*
 * Fetcher-specific worker bound to one MultiExecuteDBQueue slot, adding nothing to the inherited
 * behaviour.
 */
package belrolia.messager.server.fetcher.db;

import belrolia.messager.common.db.execute.MultiExecuteDBQueue;
import belrolia.messager.common.db.execute.MultiExecuteDBThread;

public class FetcherMultiExecuteDBThread extends MultiExecuteDBThread {

    protected FetcherMultiExecuteDBThread(MultiExecuteDBQueue parentQueue, int idx) {
        super(parentQueue, idx);
    }

}
