/*
 * Keeps a given map in a static field that every instance shares, and logs each key and value in
 * the map's iteration order; getMap1 returns the map most recently stored.
 */
package valbefen.nscript.in.menuOrder;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

/*

this class is to check the linked hashmap items

 */



public class TempForLinkedHashMap {
    /**
     * Static, so each new instance built from a map replaces the map that all instances return.
     */
    public static Map<String,String>  map1;
    final String TAG = "TempForLinkedHashMap";



    TempForLinkedHashMap(){

    }
    TempForLinkedHashMap(Map map){
        map1=map;
        Iterator iterator = map1.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            Log.i(TAG, "key= "+mapEntry.getKey()+" val= "+mapEntry.getValue());
        }
    }
    public Map getMap1(){
        return map1;
    }

}
