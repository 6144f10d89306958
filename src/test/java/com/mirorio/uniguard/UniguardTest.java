/*
 * Checks the alarm path end to end: the manifest routes the messaging event to
 * UniguardMessagingService, an "alarme" push posts a notification on a high-importance channel
 * with a custom sound, other types post nothing, blank fields fall back to defaults, the launcher
 * opens MainActivity and asks for the permission, and tapping each notification shows its own
 * data.
 */
package com.mirorio.uniguard;

import static com.mirorio.uniguard.IniciarApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniguardTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    private List<Notification> push(String... campos) {
        Bundle dados = new Bundle();
        // Arguments are key, value pairs; an odd count reads past the end of the array and throws.
        for (int i = 0; i < campos.length; i += 2) dados.putString(campos[i], campos[i + 1]);
        IniciarApp.push(dados);
        // Returns every notification posted so far in the test, not just the one from this push.
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void eventoDoFcmChegaAoServicoQueExibeOAlarme() {
        Intent evento = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving the MESSAGING_EVENT action inside the app's package proves the manifest
        // declares this service for it.
        assertEquals(UniguardMessagingService.class.getName(), app.getPackageManager().resolveService(evento, 0).serviceInfo.name);

        List<Notification> ns = push("tipo", "alarme", "cliente", "Padaria Sol", "titulo", "Invasão", "zona", "03", "codigo", "Disparo");
        assertEquals(1, ns.size());
        assertEquals("uniguard_alarme_v1", ns.get(0).getChannelId());
        // Title is "🚨 ALARME — " plus cliente; text joins titulo, "Zona " plus zona, and codigo
        // with " • ".
        assertEquals("🚨 ALARME — Padaria Sol | Invasão • Zona 03 • Disparo", titulo(ns.get(0)));
        assertEquals(R.mipmap.ic_launcher, ns.get(0).getSmallIcon().getResId());
        NotificationChannel canal = nm.getNotificationChannel("uniguard_alarme_v1");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, canal.getImportance());
        assertEquals("android.resource://com.mirorio.uniguard/raw/alarme", canal.getSound().toString());
    }

    @Test
    public void outroTipoNaoExibeMasCriaCanal() {
        // The channel exists although nothing was posted, so it is created whatever the tipo is.
        assertTrue(push("tipo", "teste", "cliente", "Padaria Sol").isEmpty());
        assertNotNull(nm.getNotificationChannel("uniguard_alarme_v1"));
    }

    @Test
    public void camposVaziosOuAusentesUsamPadrao() {
        // Empty cliente becomes "Cliente", missing titulo becomes "Alarme", and the empty zona and
        // absent codigo add no segments to the text.
        assertEquals("🚨 ALARME — Cliente | Alarme", titulo(push("tipo", "alarme", "cliente", "", "zona", "").get(0)));
    }

    @Test
    public void launcherAbreMainActivityComTituloEPedePermissao() throws Exception {
        Activity tela = abrir(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(tela instanceof MainActivity);
        assertEquals(app.getString(R.string.title_activity_main), texto(tela));
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
            shadowOf(tela).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void cadaNotificacaoAbreComOProprioAlarme() throws Exception {
        push("tipo", "alarme", "cliente", "Padaria Sol", "zona", "03");
        // Moves the clock between pushes; the test then expects the second push to add a
        // notification rather than replace the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        List<Notification> ns = push("tipo", "alarme", "cliente", "Mercado Lua", "zona", "07");
        assertEquals(2, ns.size());
        for (Notification n : ns) {
            boolean padaria = titulo(n).contains("Padaria");
            String tela = texto(tocar(n));
            // Tapping must open MainActivity with that notification's own extras, so the two
            // content intents cannot end up sharing data.
            assertTrue(tela, tela.contains(padaria ? "cliente: Padaria Sol\n" : "cliente: Mercado Lua\n")
                && tela.contains(padaria ? "zona: 03\n" : "zona: 07\n"));
        }
    }
}
