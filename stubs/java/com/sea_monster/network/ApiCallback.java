// Stand-in for the IM SDK's bundled network library (sea_monster): the answer of a request.
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

public interface ApiCallback<T> {
	void onComplete(AbstractHttpRequest<T> request, T obj);

	void onFailure(AbstractHttpRequest<T> request, BaseException e);
}
