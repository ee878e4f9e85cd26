package com.ucweb.union.data.dao.support;

import java.sql.SQLException;

/**
 * Gives the transaction active on the calling thread.
 */
public interface TransactionProvider {
    /**
     * @return the thread's transaction, or null when it has none
     */
    Transaction getTransaction() throws SQLException;
}
