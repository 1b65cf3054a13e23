/*
 * Holds only the public id field, which the enclosing message writes after creating this object.
 */
package cn.sytalor.smartmedical.protocol.platform;

class HeathInfoDetail$HeathInfoDetailBody {
		public String id;
	}
