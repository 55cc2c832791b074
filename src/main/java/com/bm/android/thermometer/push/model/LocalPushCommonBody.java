/*
 * Adds a content type field, held as a PushContents.Type, to the shared push body, with a plain
 * getter and setter for it.
 */
package com.bm.android.thermometer.push.model;

import cn.belvatix.be.model.PushContents;
import cn.belvatix.be.model.push.PushCommonBody;

public class LocalPushCommonBody extends PushCommonBody {

	private PushContents.Type contentType;

	public PushContents.Type getContentType() {
		return contentType;
	}

	public void setContentType(PushContents.Type contentType) {
		this.contentType = contentType;
	}
}
