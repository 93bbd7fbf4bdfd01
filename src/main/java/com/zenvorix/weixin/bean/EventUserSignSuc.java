/*
 * Immutable event carrying one string. equals and hashCode depend only on that string and handle
 * null, so two events with equal strings, or both null, are equal and hash alike.
 */
package com.zenvorix.weixin.bean;

/*
 *  签到成功后，更新签到数据
 */
public final class EventUserSignSuc{

    public EventUserSignSuc(final String suc){
        this.suc = suc;
    }

    private final String suc;

    public String toString() {
        return "EventUserSignSucEntity(suc=" + suc + ")";
    }

    public int hashCode() {
        return suc != null ? suc.hashCode() : 0;
    }

    /**
     * The same instance is equal at once; a null or differently typed argument is not equal.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EventUserSignSuc) {
                EventUserSignSuc event = (EventUserSignSuc)other;
                if (suc == null ? event.suc == null : suc.equals(event.suc)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


}
