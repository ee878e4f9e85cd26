package com.ucweb.union.data.dao.support;

import java.io.Closeable;
import java.sql.SQLException;
import java.sql.Savepoint;

/** <p>DAO事务实现接口. */
public interface Transaction extends Closeable {

	/** 事务操作互斥锁 */
	static final Object LOCK = new Object();
	
	 /**
     * <b>描述:</b><br>
     * 为当前事务创建指定名称的事务保存点，并返回该事务保存点。
     *
     * @param name 保存点名称
     * @return 事务保存点
     * @throws SQLException
     */
	Savepoint setSavepoint(String name) throws SQLException;

	 /**
     * <b>描述:</b><br>
     * 回滚到指定的事务保存点。
     *
     * @param savepoint 事务保存点
     * @throws SQLException
     */
	void rollback(Savepoint savepoint) throws SQLException;

	 /**
     * <b>描述:</b><br>
     * 释放指定的事务保存点。
     *
     * @param savepoint 事务保存点
     * @throws SQLException
     */
	void releaseSavepoint(Savepoint savepoint) throws SQLException;

	
}
