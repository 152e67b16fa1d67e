// Stand-in for the TV device framework's event client interface (only the device has it):
// the TV service calls onEvent on each client that registered with it.
package com.telteren.android.tv;

interface IEventClient {
    boolean onEvent(in Message msg);
}
