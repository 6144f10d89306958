/*
 * Runs the app under Robolectric from the command line: it opens the launcher screen, builds a
 * push from whichever of five system properties are set, hands it to the messaging service and
 * then taps the first notification posted. The static helpers push, tocar, abrir, titulo and texto
 * are shared with UniguardTest, so the same path drives the assertions there.
 */
package com.mirorio.uniguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Início do app sem telefone (o Robolectric é o Android): abre o app pelo launcher, entrega
 * ao serviço o push dado por -Dtipo -Dcliente -Dtitulo -Dzona -Dcodigo e toca a notificação.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Launcher: " + texto(abrir(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))));
        Bundle dados = new Bundle();
        for (String campo : new String[]{"tipo", "cliente", "titulo", "zona", "codigo"}) {
            // Unset properties are left out rather than stored as null, so the service sees those
            // fields as absent.
            if (System.getProperty(campo) != null) dados.putString(campo, System.getProperty(campo));
        }
        push(dados);
        List<Notification> ns = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        if (ns.isEmpty()) {
            System.out.println("Nenhuma notificação exibida");
            return;
        }
        Notification n = ns.get(0);
        System.out.println("Notificação: " + titulo(n));
        System.out.println("Toque abre:\n" + texto(tocar(n)));
    }

    // O despacho da própria biblioteca FCM.
    static void push(Bundle dados) {
        // setupService runs the service's creation before handleIntent, which treats the RECEIVE
        // intent as an incoming message whose data is the given extras.
        Robolectric.setupService(UniguardMessagingService.class)
            .handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(dados));
    }

    // Um toque: envia o content intent e abre a tela que ele inicia.
    static Activity tocar(Notification n) throws Exception {
        n.contentIntent.send();
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from that queue and the screen is built here.
        return abrir(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity abrir(Intent intent) throws Exception {
        // Needs an intent with an explicit component, otherwise getComponent() is null and this
        // line throws.
        Class<Activity> tela = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    static String titulo(Notification n) {
        // A missing title or text extra shows as "null" in the joined string.
        return n.extras.getString(Notification.EXTRA_TITLE) + " | " + n.extras.getString(Notification.EXTRA_TEXT);
    }

    static String texto(Activity tela) {
        return ((TextView) tela.findViewById(R.id.texto)).getText().toString();
    }
}
