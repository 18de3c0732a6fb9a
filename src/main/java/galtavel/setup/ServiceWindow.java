/*
 * Modal dialog that edits four service settings stored through the controller's DB settings.
 * felderLaden copies the stored values into the fields, both in the constructor and in
 * setupService, which first writes defaults for unset keys. speichern writes back only after both
 * port fields parse as integers, and then closes the dialog.
 */
package galtavel.setup;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import galtavel.GaltaVel;
import galtavel.service.ServiceStateChecker;
import tmtemplate.Controller;

//========================================================================================
/**
 * Settings of the server service: server port, client host and port, service started.
 */
public class ServiceWindow extends JDialog {
    private final Controller control;
    private final JTextField txtServerPort = new JTextField(8);
    private final JTextField txtClientHost = new JTextField(15);
    private final JTextField txtClientPort = new JTextField(8);
    private final JCheckBox chkGestartet = new JCheckBox();

    public ServiceWindow(Controller control) {
        super((JDialog) null, control.s("serverdienst"), true);
        this.control = control;
        GaltaVel.setDialogIcon(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        chkGestartet.setText(control.s("serverdienst_gestartet"));
        JPanel pnl = new JPanel(new GridLayout(0, 2, 5, 5));
        pnl.add(new JLabel(control.s("server.port")));
        pnl.add(txtServerPort);
        pnl.add(new JLabel(control.s("client.host")));
        pnl.add(txtClientHost);
        pnl.add(new JLabel(control.s("client.port")));
        pnl.add(txtClientPort);
        // The empty panel fills the label cell, so the checkbox lands in the second column.
        pnl.add(new JPanel());
        pnl.add(chkGestartet);
        JButton btnSpeichern = new JButton(control.s("speichern"));
        btnSpeichern.addActionListener(e -> speichern());
        add(pnl, BorderLayout.CENTER);
        add(btnSpeichern, BorderLayout.SOUTH);
        felderLaden();
        pack();
        setLocationRelativeTo(null);
    }

    private void felderLaden() {
        txtServerPort.setText(control.getDBEinstellung("server.port"));
        txtClientHost.setText(control.getDBEinstellung("client.host"));
        txtClientPort.setText(control.getDBEinstellung("client.port"));
        // Ticked only when service.started is exactly J.
        chkGestartet.setSelected(ServiceStateChecker.isStarted(control));
    }

    //====================================================================================
    private void speichern() {
        try {
            // Parsed only as a check after trimming, so " 9000 " passes. The values are then
            // stored as trimmed text, not as numbers.
            Integer.parseInt(txtServerPort.getText().trim());
            Integer.parseInt(txtClientPort.getText().trim());
        } catch (NumberFormatException ex) {
            // With a bad port nothing is stored and the dialog stays open.
            control.showFehler(control.s("port_keine_zahl"));
            return;
        }
        control.setDBEinstellung("server.port", txtServerPort.getText().trim());
        control.setDBEinstellung("client.host", txtClientHost.getText().trim());
        control.setDBEinstellung("client.port", txtClientPort.getText().trim());
        // Stored as J or N; isStarted treats only J as started.
        control.setDBEinstellung("service.started", chkGestartet.isSelected() ? "J" : "N");
        dispose();
    }

    /**
     * First start: stores defaults for what is unset, then shows the window.
     */
    public void setupService() {
        // Defaults: port 9000 on both ends and localhost as the client host, which isBasic counts
        // as local; installed and started are both J.
        String[][] standard = {{"server.port", "9000"}, {"client.host", "localhost"}, {"client.port", "9000"}
            , {"service.installed", "J"}, {"service.started", "J"}};
        for (String[] s : standard) {
            // Only null counts as unset, so an empty stored value is kept.
            if (control.getDBEinstellung(s[0]) == null) {
                control.setDBEinstellung(s[0], s[1]);
            }
        }
        // Reloads the fields, because the constructor filled them before the defaults existed.
        felderLaden();
        // Modal, so this returns only after the dialog is disposed.
        setVisible(true);
    }
}
