package com.ucweb.union.data.dao;

import com.ucweb.union.data.dao.support.TransactionProvider;

import java.sql.SQLException;

/**
 * The caller's database helper; DatabaseHolder builds it through its no-argument constructor.
 */
public interface DaoHelper {
    /**
     * Declared to throw SQLException, so callers must handle a failed connection source.
     */
    TransactionProvider getConnectionSource() throws SQLException;
}
