package com.ucweb.union.data.dao;

import com.ucweb.union.data.dao.support.Transaction;

/**
 * A database connection that is the current transaction; the library's caller implements it.
 */
public interface DaoConnection extends Transaction {
}
