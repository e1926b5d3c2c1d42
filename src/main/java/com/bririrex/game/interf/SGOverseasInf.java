/*
 * Facebook sharing and inviting for a channel, each reporting through an SGCallBackInf; sharing
 * also carries the server id, the role id and the share text.
 */
package com.bririrex.game.interf;

import android.app.Activity;

/**
 * Social calls of the overseas channels.
 */
public interface SGOverseasInf {
	void gameFaceBookShare(Activity activity, String serverId, String roleId, String shareInfo, SGCallBackInf callBack);

	void inviteFacebook(Activity activity, SGCallBackInf callBack);
}
