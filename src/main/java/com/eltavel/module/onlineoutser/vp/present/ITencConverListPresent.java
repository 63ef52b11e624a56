/*
 * Contract for loading one page of conversations by page number and size.
 */
package com.eltavel.module.onlineoutser.vp.present;

public interface ITencConverListPresent {

    void getTencConverList(int page, int pageSize);

}
