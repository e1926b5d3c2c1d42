/*
 * The script-facing entry points, each taking at most one string argument.
 */
package com.lanbevex.jyjh;

/**
 * The calls the game's scripts make on the activity.
 */
public interface ISDK {
	void Init();

	void Login();

	void Exit();

	void Pay(String param);

	void PopupDialog(String data);

	void ShieldPush(String show);
}
