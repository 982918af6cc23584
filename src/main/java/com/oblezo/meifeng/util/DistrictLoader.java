/*
 * Reads the bundled asset district.json fully into memory, decodes it as UTF-8, and has Gson turn
 * the JSON array into a list of SortEntity objects.
 */
package com.oblezo.meifeng.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblezo.meifeng.entity.SortEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DistrictLoader {

    public static List<SortEntity> loadDistricts(Context context) throws IOException {
        InputStream is = context.getAssets().open("district.json");
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len = 0;
        byte[]  buffer = new byte[1024];
        // Copies in 1 KB chunks until read returns -1 at end of stream; a missing asset makes open
        // throw IOException before this loop.
        while((len=is.read(buffer))!=-1){
            outputStream.write(buffer,0,len);
        }
        String jsonData = new String(outputStream.toByteArray(),"UTF-8");
        Gson gson = new Gson();
        List<SortEntity> list   = gson.fromJson(jsonData, new TypeToken<ArrayList<SortEntity>>(){}.getType());
        return list;
    }

}
