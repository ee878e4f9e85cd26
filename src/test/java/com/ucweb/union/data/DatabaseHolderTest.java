/*
 * Plain JUnit over an in-memory SQLite database through JDBC, with no Robolectric runner.
 * SqliteConnection adapts the JDBC connection to DaoConnection and is handed out as the
 * transaction by PROVIDER. DatabaseHolder finds that provider through the Helper class given to
 * its constructor. The test checks that the holder returns a connection and savepoints only while
 * a transaction is open on the calling thread. It checks that a nested begin returns the same
 * transaction and stays open until the matching number of ends. It also checks that rolling back
 * to a savepoint removes only the rows written after it.
 */
package com.ucweb.union.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ucweb.union.data.dao.DaoConnection;
import com.ucweb.union.data.dao.DaoHelper;
import com.ucweb.union.data.dao.support.AbstractTransactionSupport;
import com.ucweb.union.data.dao.support.Transaction;
import com.ucweb.union.data.dao.support.TransactionProvider;

import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;

/** The caller's DAO types over SQLite through JDBC. */
public class DatabaseHolderTest {
    /**
     * Turns auto-commit off in its constructor, so all work stays in one transaction until close
     * commits it.
     */
    static final class SqliteConnection implements DaoConnection {
        final Connection connection;

        SqliteConnection(Connection connection) throws SQLException {
            this.connection = connection;
            connection.setAutoCommit(false);
        }

        public Savepoint setSavepoint(String name) throws SQLException { return connection.setSavepoint(name); }
        public void rollback(Savepoint savepoint) throws SQLException { connection.rollback(savepoint); }
        public void releaseSavepoint(Savepoint savepoint) throws SQLException { connection.releaseSavepoint(savepoint); }

        /**
         * close commits instead of closing the JDBC connection, so the shared static connection
         * stays usable; a commit failure is rethrown unchecked.
         */
        public void close() {
            try {
                connection.commit();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Shared by PROVIDER and count; it must be assigned before the first beginTransaction, which
     * the test does first.
     */
    static Connection database;

    static final AbstractTransactionSupport PROVIDER = new AbstractTransactionSupport() {
        @Override
        protected Transaction openTransaction() throws SQLException {
            // Each opened transaction wraps the same shared connection.
            return new SqliteConnection(database);
        }
    };

    public static final class Helper implements DaoHelper {
        /**
         * The only link DatabaseHolder has to PROVIDER.
         */
        public TransactionProvider getConnectionSource() { return PROVIDER; }
    }

    private static int count() throws SQLException {
        try (ResultSet rows = database.createStatement().executeQuery("SELECT COUNT(*) FROM t")) {
            return rows.getInt(1);
        }
    }

    @Test
    public void connectionAndSavepointFollowTheThreadsTransaction() throws Exception {
        database = DriverManager.getConnection("jdbc:sqlite::memory:");
        database.createStatement().execute("CREATE TABLE t (v INTEGER)");
        DatabaseHolder<Helper> holder = new DatabaseHolder<Helper>(Helper.class) { };
        assertNull(holder.getConnection());
        // With no transaction open on this thread, both getConnection and createSavepoint return
        // null.
        assertNull(holder.createSavepoint("none"));

        Transaction outer = PROVIDER.beginTransaction();
        DaoConnection connection = holder.getConnection();
        // The holder returns the very transaction object PROVIDER opened.
        assertSame(outer, connection);
        PreparedStatement insert = database.prepareStatement("INSERT INTO t VALUES (?)");
        insert.setInt(1, 1);
        insert.executeUpdate();
        Savepoint savepoint = holder.createSavepoint("before_two");
        assertNotNull(savepoint);
        insert.setInt(1, 2);
        insert.executeUpdate();
        assertEquals(2, count());
        // Rolling back to the savepoint undoes the second insert and keeps the first, so the count
        // drops from 2 to 1.
        connection.rollback(savepoint);
        assertEquals(1, count());

        // A nested begin returns the same transaction; the first end closes only that nesting
        // level.
        assertSame(outer, PROVIDER.beginTransaction());
        PROVIDER.endTransaction();
        assertSame(outer, holder.getConnection());
        PROVIDER.endTransaction();
        // The second end matches the outer begin, so the thread has no transaction and the holder
        // returns null again.
        assertNull(holder.getConnection());
        // Switching auto-commit back on commits anything still pending, per JDBC, so the count
        // reads the final state: the single row from before the savepoint.
        database.setAutoCommit(true);
        assertEquals(1, count());
    }
}
