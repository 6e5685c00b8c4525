/*
 * Shows a vertical list of six menu entries, each an icon resource with a label, by handing a
 * ModelMenu list to MenuAdapter on the menu_frame_costum RecyclerView.
 */
package com.ZALBERIO.punchcard_release;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class formsaz extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formsaz);
        RecyclerView recyclerView = findViewById(R.id.menu_frame_costum);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Entries are added in the same order in which the list is passed to the adapter.
        ArrayList<ModelMenu> models = new ArrayList<>();
        models.add(new ModelMenu(R.drawable.home, "خانه"));
        models.add(new ModelMenu(R.drawable.security, "اطلاعات امنیتی"));
        models.add(new ModelMenu(R.drawable.about_us, "درباره ما"));
        models.add(new ModelMenu(R.drawable.logout, "خروج از پنل کاربری"));
        models.add(new ModelMenu(R.drawable.ic_vpn_key_black, "تغییر رمز عبور"));
        models.add(new ModelMenu(R.drawable.enter, "ورود به سایت"));



        MenuAdapter myAdapter = new MenuAdapter(models, this);
        recyclerView.setAdapter(myAdapter);
        myAdapter.getItemCount2();
    }
}
