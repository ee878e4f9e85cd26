package com.ucweb.union.data.dao.support;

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
