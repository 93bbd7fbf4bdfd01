/*
 * Stand-in for the Shuzilm (数盟) device-id SDK: receives the device id that Main.getQueryID
 * computed.
 */
package cn.shuzilm.core;

public interface Listener {

    void handler(String id);
}
