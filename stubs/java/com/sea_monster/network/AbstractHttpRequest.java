// Stand-in for the IM SDK's bundled network library (sea_monster): the handle of one request,
// which its ApiCallback gets back to tell requests apart.
package com.sea_monster.network;

public abstract class AbstractHttpRequest<T> {
}
