/*
 * Decodes one received byte array, in the device's native byte order, into the public fields. The
 * layout is a leading header whose first byte gives its own length, then a 20-byte typed header
 * that must open with a fixed tag, then a body of size bytes and extra data of len bytes. parse
 * returns 1 on success and 0 when the input is too short or the tag differs; fields read before a
 * failure keep their new values.
 */
package com.drarotix.qun.protocol;

import com.drarotix.qun.utils.AppUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LavaAgntMessage {
	
	public char type;
	public char subtype;
	public byte category;
	public short error;
	public int transactionId;
	public long groupId;
	public byte[] bodyData;
	public byte[] extraData;
	public long grpId;
	
	public LavaAgntMessage() {
		super();
	}
	
	/**
	 * src must not be null. A body or extra part that does not fit the array becomes an empty
	 * array instead of failing the parse.
	 */
	public int parse(byte[] src) {
		if ( src.length < 36 )
			return 0;
		
		ByteBuffer buffer = ByteBuffer.allocate(src.length);
		buffer.put(src);
		buffer.order( ByteOrder.nativeOrder() );
		buffer.flip();
		
		// The first byte is read as an unsigned value, so the length ranges from 0 to 255.
		int length			= buffer.get() & 0xFF;
		category			= buffer.get();
		error				= buffer.getShort();
		transactionId		= buffer.getInt();
		
		// The leading header is 8 fixed bytes plus an 8-byte grpId, so length 20 reads grpId and
		// skips 4 bytes; below 16, grpId keeps its old value.
		if ( length >= 16 ) {
			grpId = buffer.getLong();
		}
		if ( length > 16 ) {
			int diff = length - 16;
			if ( diff > buffer.remaining() )
				return 0;
			byte[] tmp = new byte[diff];
			buffer.get(tmp, 0, diff);
		}
		
		// The typed header is tag 4, size 2, type 2, group id 6, subtype 2 and len 4, which is 20
		// bytes.
		if ( buffer.remaining() < 20 )
			return 0;
		
		// the type header starts with a fixed tag
		int tag				= buffer.getInt();
		if( tag != 0x6156416C )
			return 0;
		int size			= (char)buffer.getShort();
		type				= (char)buffer.getShort();
		
		// The group id is 48 bits: an unsigned 32-bit low part OR'd with an unsigned 16-bit high part.
		groupId	= buffer.getInt() & 0xFFFFFFFFL;
		groupId |= ((long)buffer.getShort() & 0xFFFFL) << 32;
		
		subtype = (char)buffer.getShort();
		int len	= buffer.getInt();
		
		if ( length + 20 + size <= src.length && size <= buffer.remaining() ) {
			bodyData = new byte[size];
			buffer.get(bodyData, 0, size);
		}else{
			bodyData = new byte[0];
		}
		if ( len >= 0 && len <= buffer.remaining()
				&& length + 20 + size + len <= src.length ) {
			extraData = new byte[len];
			buffer.get(extraData, 0, len);
		}else{
			extraData = new byte[0];
		}
		
		String msg = "cat("+category+") grpid("+grpId
				+") err("+error+") trid("+transactionId
				+") - type("+(int)type+") gid("+groupId
				+") subtype("+(int)(short)subtype+") size("+size+") len("+len+")";
		AppUtils.logWarn("Xnw", msg);
		return 1;
	}

}
