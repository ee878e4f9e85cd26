package com.ucweb.union.data;

import com.ucweb.union.base.pattern.InstanceCache;
import com.ucweb.union.base.thread.SerialExecutor;
import com.ucweb.union.data.dao.DaoConnection;
import com.ucweb.union.data.dao.DaoHelper;
import com.ucweb.union.data.dao.support.Transaction;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.concurrent.ExecutorService;

/**
 * Database holder to manage database connection and relative instances
 */
public abstract class DatabaseHolder<T extends DaoHelper> extends DataModule {
    public static final ExecutorService EXECUTOR = SerialExecutor.DEFAULT_EXECUTOR;
    
    public DatabaseHolder(final Class<T> type) {
        this.type = type;
    }
    
    /**
     * Get the connection
     * 
     * @return the connection, or null
     */
    public final DaoConnection getConnection() {
        try {
            if (instance == null) {
                // The DaoHelper is resolved through the shared cache once and then reused by this
                // holder.
                instance = InstanceCache.getInstance(type);
            }
            final Transaction transaction = instance.getConnectionSource().getTransaction();
            // Only a transaction that is a DaoConnection is returned; any other kind, or an
            // SQLException, gives null.
            if (transaction instanceof DaoConnection) {
                return (DaoConnection) transaction;
            }
        } catch (final SQLException e) {
            // no connection available
        }
        return null;
    }
    
    /**
     * Create a savepoint
     * 
     * @param reason
     *            name of the savepoint
     * @return the savepoint, or null
     */
    public final Savepoint createSavepoint(final String reason) {
        // A missing connection or a failure while setting the savepoint both give null, so callers
        // must check the result.
        final Transaction connection = getConnection();
        Savepoint savepoint = null;
        if (connection != null) {
            try {
                savepoint = connection.setSavepoint(reason);
            } catch (final SQLException e) {
                // no savepoint created
            }
        }
        return savepoint;
    }
    
    private final Class<T> type;
    private T instance;
}
