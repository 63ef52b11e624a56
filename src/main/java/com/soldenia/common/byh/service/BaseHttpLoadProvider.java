package com.soldenia.common.byh.service;

/**
 * Marks a provider that loads its data over HTTP.
 */
public interface BaseHttpLoadProvider {
}
