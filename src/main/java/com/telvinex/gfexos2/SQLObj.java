package com.telvinex.gfexos2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The player's logins, newest last: one game_login row for each login or binding. */
public class SQLObj extends SQLiteOpenHelper {

	public SQLObj(Context context) {
		super(context, "gfexos2.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table game_login (_ID integer primary key autoincrement, G_SID integer, G_ACC text,"
				+ " G_AcceptToken text, G_GameId text, G_AccWay integer, G_Game text, G_PWD text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
