/*
 * Supplies the provider URIs and SQL pieces for listing requisitions with requester, attendant,
 * client, channel and team data joined in. The caller binds the ? placeholders.
 * requisitionProjection, searchSelection and idSelection expect joinClause as the table source.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.database.requisition;

import android.net.Uri;

import br.com.zalbenia.escolaemmovimento.nomeescola.data.database.contract.BaseContract;

public class RequisitionContract extends BaseContract{
    public static final Uri contentUri = Uri.parse("content://requisitionprovider.app.example");
    public static final Uri requisitionsUri = Uri.withAppendedPath(contentUri, "solicitacoes");

    /**
     * Yields one row holding the total of naoVisualizado over the matching requisitions.
     */
    public static String[] unreadCountProjection =  {" SUM (naoVisualizado)  "};

    public static String sortOrder = "DATETIME(dataUltimaAlteracao) DESC";

    /**
     * The three placeholders need three arguments. LIKE adds no wildcards, so a value such as
     * '%ana%' must be bound to get substring matches. requesterName and channelName are aliases
     * from requisitionProjection.
     */
    public static String searchSelection = "( requesterName LIKE ?  OR solicitacoes.descricao LIKE ? OR channelName LIKE ? )";
    /**
     * Qualified because each joined table has its own _id.
     */
    public static String idSelection = "solicitacoes._id =  ?";
    public static String archivedSelection = "arquivado = ? ";
    /**
     * Without % in the argument, LIKE acts as an ASCII case-insensitive equality test on status.
     */
    public static String statusSelection = "status LIKE ?";

    /**
     * The aliases give distinct names to the nome and image columns that several joined tables
     * share.
     */
    public static String[] requisitionProjection = {
        "solicitacoes._id",
        "solicitacoes.idChannel",
        "solicitacoes.descricao",
        "solicitacoes.dataCriacao",
        "solicitacoes.dataUltimaAlteracao",
        "solicitacoes.status",
        "solicitacoes.usuarioSolicitante",
        "solicitacoes.usuarioPodeAtender",
        "solicitacoes.podeSerCanceladaPeloSolicitante",
        "solicitacoes.permiteComentariosPeloSolicitante",
        "solicitacoes.existemRespostasPadroes",
        "solicitacoes.usarSomenteRespostasPadroes",
        "solicitacoes.requesterId",
        "solicitacoes.attendantId",
        "solicitacoes.clientId",
        "solicitacoes.arquivado",
        "solicitacoes.naoVisualizado",
        "solicitacoes.souAtendente",
        "solicitacoes.urlAnexo",

        "solicitante.nome AS requesterName",
        "solicitante.openFotoUsuario AS requesterAvatar",

        "atendente.nome AS attendantName",
        "atendente.openFotoUsuario AS attendantAvatar",

        "clientes.nome AS clientName",
        "clientes.openUrlFoto AS clientAvatar",

        "canais.nome AS channelName",
        "canais.descricao AS channelDescription",
        "canais.openImagemRepresentativa AS channelUrl",
        "canais.tipo AS channelType",

        "turma.nome AS teamName",
        "turma.unidade AS teamUnit",
        "turma.turno AS teamShift",

    };

    /**
     * The LEFT JOINs keep a requisition even when its channel, person, client or team row is
     * missing. Those columns then come back NULL.
     */
    public static String joinClause = "solicitacoes " +
            "LEFT JOIN canais ON solicitacoes.idChannel =  canais._id " +
            " LEFT JOIN solicitante ON solicitacoes.requesterId = solicitante._id " +
            " LEFT JOIN atendente ON solicitacoes.attendantId = atendente._id " +
            " LEFT JOIN clientes ON solicitacoes.clientId = clientes._id " +
            " LEFT JOIN turma ON solicitacoes.teamId = turma._id ";
}
