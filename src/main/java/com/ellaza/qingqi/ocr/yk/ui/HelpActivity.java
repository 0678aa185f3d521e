/*
 * Shows a guide picture chosen by the ORCType passed under CardVideoActivity.KEY_TYPE.
 * VEHICLE_LICENSE, DRIVING_LICENSE, INVOICE_BUYCAR and ID_CARD each map to their own drawable.
 */
package com.ellaza.qingqi.ocr.yk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ellaza.qingqi.ocr.yk.R;
import com.ellaza.qingqi.ocr.yk.common.ORCType;

/**
 * 图文指导Activity
 */
public class HelpActivity extends Activity {
    private ImageView imgHelp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        imgHelp = (ImageView) findViewById(R.id.img_help);
        Intent intent = getIntent();
        // With no extras or no type key, the image is left as the layout defines it.
        if (null != intent && null != intent.getExtras()) {
            if (intent.hasExtra(CardVideoActivity.KEY_TYPE)) {
                ORCType type = (ORCType) intent.getSerializableExtra(CardVideoActivity.KEY_TYPE);
                switch (type) {
                    case VEHICLE_LICENSE:
                        imgHelp.setImageResource(R.drawable.orc_img_help_vehiclelicense);
                        break;
                    case DRIVING_LICENSE:
                        imgHelp.setImageResource(R.drawable.orc_img_help_drivinglicense);
                        break;
                    case INVOICE_BUYCAR:
                        imgHelp.setImageResource(R.drawable.orc_img_help_buycarinvoice);
                        break;
                    case ID_CARD:
                        imgHelp.setImageResource(R.drawable.orc_img_help_idcard);
                        break;
                    // Any other type also leaves the layout's image unchanged.
                    default:
                        break;
                }

            }
        }
    }
}
