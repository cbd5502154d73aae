/*
 * Turns a JSON array read from a streaming reader into an ArrayList of serializable elements using
 * Gson. The element type comes in through the TypeToken given to the constructor, which keeps the
 * generic type that erasure would otherwise drop. Response headers are ignored.
 */
package com.lh.app.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.sea_monster.exception.InternalException;
import com.sea_monster.exception.ParseException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class GsonArrayParser<T extends Serializable> extends JsonObjectParser<ArrayList<T>>{
	Gson gson = new Gson();
	TypeToken<ArrayList<T>> type;
	public GsonArrayParser(TypeToken<ArrayList<T>> type){
		this.type = type;
	}
	@Override
	public void onHeaderParsed(Header[] headers) {
		
	}

	@Override
	public ArrayList<T> jsonParse(JsonReader reader) throws JSONException,
			IOException, ParseException, InternalException {
		// Passing the TypeToken's full generic type is what lets Gson build T instances; a raw
		// ArrayList type would leave each element as a generic map.
		return gson.fromJson(reader, type.getType());
	}

}
