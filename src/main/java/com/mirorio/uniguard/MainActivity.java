/*
 * Shows the alarm data carried by the starting intent, or the layout text when there is none, and
 * on Android 13+ asks for the notification permission on every creation.
 */
package com.mirorio.uniguard;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Tela inicial. Aberta pela notificação de alarme, mostra os dados do alarme,
 * um "chave: valor" por linha; aberta pelo launcher, o texto do próprio layout.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        StringBuilder dados = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String chave : extras.keySet()) {
                Object valor = extras.get(chave);
                // Only String extras are listed, as "key: value" lines; extras of any other type
                // are skipped.
                if (valor instanceof String) dados.append(chave).append(": ").append(valor).append('\n');
            }
        }
        // An empty builder means no String extra arrived, so the launcher path keeps the layout's
        // own text.
        if (dados.length() > 0) ((TextView) findViewById(R.id.texto)).setText(dados);

        // Sem esta permissão o Android 13+ não exibe nenhuma notificação de alarme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
    }
}
