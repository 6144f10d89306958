package com.mirorio.uniguard;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Recebe o push quando um alarme dispara e exibe uma notificação de ALARME
 * com o nome do cliente. Usa um canal dedicado com som próprio (res/raw/alarme)
 * e prioridade máxima.
 *
 * Espera a mensagem de dados com os campos:
 *   tipo (="alarme"), cliente, titulo, zona, codigo
 */
public class UniguardMessagingService extends FirebaseMessagingService {

    private static final String CANAL_ALARME = "uniguard_alarme_v1";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Map<String, String> data = message.getData();
            String tipo = data.get("tipo");

            // Garante que o canal exista antes de exibir a notificação.
            criarCanalAlarme();

            // Other types are ignored, but the channel is still created.
            if ("alarme".equals(tipo)) {
                exibirAlarme(data);
            }
        } catch (Throwable t) {
            // Não derruba o processo.
            Log.e("UniguardPush", "onMessageReceived falhou", t);
        }
    }

    private void exibirAlarme(Map<String, String> data) {
        String cliente = valor(data, "cliente", "Cliente");
        String titulo = valor(data, "titulo", "Alarme");
        String zona = valor(data, "zona", "");
        String codigo = valor(data, "codigo", "");

        // Linha secundária: "Evento • Zona 01 • Disparo"
        String detalhe = titulo;
        // With titulo "Alarme", zona "01" and codigo "Disparo": "Alarme • Zona 01 • Disparo".
        if (!zona.isEmpty()) detalhe += " • Zona " + zona;
        if (!codigo.isEmpty()) detalhe += " • " + codigo;

        // Toque na notificação → abre o app com os dados do alarme.
        Intent open = new Intent(this, MainActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every data field, not only the ones shown, reaches MainActivity as a string extra.
        for (Map.Entry<String, String> e : data.entrySet()) {
            open.putExtra(e.getKey(), e.getValue());
        }
        // Time-based id, always non-negative, so each alarm adds a notification instead of
        // replacing the last; two alarms in the same millisecond share one.
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        // O id da notificação é o request code: cada alarme abre com os próprios dados.
        PendingIntent pi = PendingIntent.getActivity(
            this, id, open,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        int icone = getApplicationInfo().icon;
        if (icone == 0) icone = android.R.drawable.stat_sys_warning;

        NotificationCompat.Builder b = new NotificationCompat.Builder(this, CANAL_ALARME)
            .setSmallIcon(icone)
            .setContentTitle("🚨 ALARME — " + cliente)
            .setContentText(detalhe)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            // Mostra o nome do cliente direto na tela de bloqueio.
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setContentIntent(pi);
        // Tela cheia é um extra; uma falha aqui não impede a notificação.
        try {
            b.setFullScreenIntent(pi, true);
        } catch (Throwable ex) {
            // maximização opcional — ignorada
        }

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.notify(id, b.build());
    }

    private void criarCanalAlarme() {
        // Channels exist only from API 26; older versions use the builder's priority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(CANAL_ALARME) != null) return;

        Uri som = Uri.parse("android.resource://" + getPackageName() + "/raw/alarme");
        AudioAttributes attrs = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();

        NotificationChannel canal = new NotificationChannel(
            CANAL_ALARME, "Alarmes Uniguard", NotificationManager.IMPORTANCE_HIGH
        );
        canal.setDescription("Disparos de alarme das centrais monitoradas");
        canal.setSound(som, attrs);
        canal.enableVibration(true);
        // In milliseconds: no delay, then three 500 ms pulses with 250 ms pauses.
        canal.setVibrationPattern(new long[]{0, 500, 250, 500, 250, 500});
        // Tenta furar o modo Não Perturbe.
        canal.setBypassDnd(true);
        canal.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        nm.createNotificationChannel(canal);
    }

    /**
     * Missing and empty values both fall back to the default.
     */
    private static String valor(Map<String, String> data, String chave, String padrao) {
        String v = data.get(chave);
        return (v == null || v.isEmpty()) ? padrao : v;
    }
}
