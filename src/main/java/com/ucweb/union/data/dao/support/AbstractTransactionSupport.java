package com.ucweb.union.data.dao.support;

import java.io.IOException;
import java.sql.SQLException;

/**
 * <p> DAO事务支持基类
 *
 */
public abstract class AbstractTransactionSupport implements TransactionProvider {

    /** Tag */
    private static final String TAG = AbstractTransactionSupport.class.getSimpleName();

    /** 事务状态封装 */
    public ThreadLocal<TransactionState> transactionHolder = new ThreadLocal<TransactionState>();

    /**
     * <b>描述:</b><br>
     * 获取当前线程活动的事务对象, 无活动事务则返回null。
     *
     * @return 当前事务对象或null
     */
    @Override
    public final Transaction getTransaction() {
        // Returns null when this thread has no state, so a thread without an open transaction sees
        // no transaction.
        TransactionState ts = transactionHolder.get();
        return ts == null ? null : ts.transaction;
    }

    /**
     * Opens this thread's transaction, or deepens the one it has.
     */
    public final Transaction beginTransaction() throws SQLException {
        TransactionState ts = transactionHolder.get();
        if (ts == null) {
            transactionHolder.set(ts = new TransactionState(openTransaction()));
        } else {
            ts.depth++;
        }
        return ts.transaction;
    }

    /**
     * Lowers the depth of this thread's transaction and closes it when the depth reaches zero.
     */
    public final void endTransaction() throws IOException {
        TransactionState ts = transactionHolder.get();
        if (ts != null && --ts.depth == 0) {
            transactionHolder.remove();
            ts.transaction.close();
        }
    }

    /** Opens a new transaction for the calling thread. */
    protected abstract Transaction openTransaction() throws SQLException;

    /** 事务状态封装 */
    private static final class TransactionState {
        
        public final Transaction transaction;
        public int depth; /** 事务递归嵌套计数 */
        
        public TransactionState(Transaction transaction) {
            this.transaction = transaction;
            // A new state counts the first entry, so depth starts at 1 rather than 0.
            depth = 1;
        }
        
    }
    
}
