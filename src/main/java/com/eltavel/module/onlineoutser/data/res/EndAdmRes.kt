/*
 * Declares EndAdmRes, a class with no members.
 */
package com.eltavel.module.onlineoutser.data.res

class EndAdmRes
