/*
 * Activity that shows the dummy1 layout and builds in memory three Head objects, each mapped to
 * its own list of three Tail items. The map and lists exist only inside onCreate. The options menu
 * comes from R.menu.dummy.
 */
package valbefen.nscript.in;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import misatia.nscript.in.showFood.Head;
import misatia.nscript.in.showFood.Tail;

public class Dummy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dummy1);



        List<Head> head = new ArrayList<Head>();

        Head one = new Head("one", 1, 1);
        Head two = new Head("two", 2,2);
        Head three = new Head("three", 2,3);

        head.add(one);
        head.add(two);
        head.add(three);

        List<Tail> headTail = new ArrayList<Tail>();
        headTail.add(new Tail("grape", 0));
        headTail.add(new Tail("orange", 0));
        headTail.add(new Tail("mango", 0));

        List<Tail> headTail1 = new ArrayList<Tail>();
        headTail1.add(new Tail("lion", 0));
        headTail1.add(new Tail("tiger", 0));
        headTail1.add(new Tail("wolf", 0));

        List<Tail> headTail2 = new ArrayList<Tail>();
        headTail2.add(new Tail("gold", 0));
        headTail2.add(new Tail("diamond", 0));
        headTail2.add(new Tail("silver", 0));




        // LinkedHashMap keeps insertion order, so iterating it yields one, two, three, each with
        // its list in the order added.
        LinkedHashMap<Head, List<Tail>> tail = new LinkedHashMap<Head, List<Tail>>();
        tail.put(one, headTail);
        tail.put(two, headTail1);
        tail.put(three, headTail2);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dummy, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }


}
