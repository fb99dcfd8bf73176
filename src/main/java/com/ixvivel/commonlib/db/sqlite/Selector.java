/*
 * Builds a where clause with bound arguments for a query on the given entity's table. For example,
 * from(X).where("a", "=", 1).and("b", ">", 2) yields " where a = ? and b > ?" with args ["1",
 * "2"]. Column names and operators go into the SQL text as given. Only the values are bound.
 */
package com.ixvivel.commonlib.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：表由实体类决定，条件之间用 and 连接，值以参数 ? 绑定
 */
public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * Starts over: earlier conditions and arguments are dropped before the first one is added.
	 */
	public Selector where(String columnName, String op, Object value) {
		where.setLength(0);
		args.clear();
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		where.append(where.length() == 0 ? " where " : " and ").append(columnName).append(' ').append(op).append(" ?");
		// Values are stored as text. A null value becomes the string "null".
		args.add(String.valueOf(value));
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String getWhere() {
		return where.toString();
	}

	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}
}
