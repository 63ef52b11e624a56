/*
 * A view that receives the conversation list rows, one batch per server answer.
 */
package com.eltavel.module.onlineoutser.ui.view;

import com.eltavel.module.onlineoutser.data.res.TencConverRes;

import java.util.List;

/**
 * The remote-consultation conversation list: receives each page the server returns.
 */
public interface ITencConverListView {
    void bindConverList(List<TencConverRes> converRes);
}
