/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * Buffers the data of one answer. The stand-in receives none.
 */
class TransactionBuffer {
}
